package com.renvolia.templateapp.view.view

/**
 * An option a list item or hero slide offers: the ones shown as buttons, MORE (the rest in an action
 * sheet) and MORE_INFO (the item's detail).
 */
enum class OptionType {
    SHARE, LIKE, RECORD_MESSAGE, OPEN_WEBSITE, CALL_US, EMAIL_US, TEXT_US, WHATS_APP, MORE, MORE_INFO
}
