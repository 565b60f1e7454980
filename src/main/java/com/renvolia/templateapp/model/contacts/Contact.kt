/*
 * Plain holder of one contact entry's kind, label and values.
 */
package com.renvolia.templateapp.model.contacts

/**
 * One way to reach the station: its [type], the label the contacts screen shows and the number or
 * addresses it uses.
 */
class Contact(val type: Type, val title: String, val values: List<String>) {

    enum class Type { TELEPHONE, SMS, EMAIL, WHATSAPP, RECORD_MESSAGE }

    /**
     * The first of values; throws when values is empty.
     */
    val value: String
        get() = values.first()
}
