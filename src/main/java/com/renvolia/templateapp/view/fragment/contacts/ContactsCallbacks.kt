/*
 * Lists the operations a host provides for ContactsFragment: it receives the forwarded call,
 * email, text, WhatsApp and message-recording requests, and it supplies a PageIndexer.
 */
package com.renvolia.templateapp.view.fragment.contacts

import com.renvolia.templateapp.utils.PageIndexer
import contact.Email
import contact.Telephone
import contact.WhatsApp

interface ContactsCallbacks {
    fun callStation(telephone: Telephone)
    fun emailStation(email: Email)
    fun getPageIndexer(): PageIndexer?
    fun recordMessageForStation(emailAddresses: Array<String>)
    fun textStation(telephone: Telephone, message: String)
    fun whatsAppStation(whatsApp: WhatsApp)
}
