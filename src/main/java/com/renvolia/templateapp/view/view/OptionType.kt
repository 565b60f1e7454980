/*
 * Names each option as a constant, MORE among them for the overflow.
 */
package com.renvolia.templateapp.view.view

/**
 * The options a list row or a hero slide offers.
 */
enum class OptionType {
    SHARE, CALL_US, TEXT_US, EMAIL_US, RECORD_MESSAGE, WHATS_APP, MORE, MORE_INFO, OPEN_WEBSITE, LIKE
}
