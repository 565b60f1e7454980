/*
 * Builds the contacts list from the current station's values each time init runs, and binds it to
 * the view. Each row's view model reports a tap through contactCallback, and select turns the
 * contact's type into one call on the view. contacts stays empty until init runs. The feature
 * looked up in init is used only to update the page indexer.
 */
package com.renvolia.templateapp.viewmodel.fragment.contacts

import androidx.lifecycle.ViewModel
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.contacts.Contact
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM
import contact.Email
import contact.Telephone
import contact.WhatsApp

/**
 * The contacts screen: the current station's phone, SMS, e-mail, WhatsApp and record-a-message
 * entries; choosing one hands the matching action to the view.
 */
class ContactsFragmentVM : BaseViewModel2<ContactsFragmentVM.ContactsView>() {

    interface ContactsView : BaseViewModel2.View {
        /**
         * The generic bindData casts its owner to ContactsFragmentVM, so it works only when given
         * that class; any other owner throws ClassCastException.
         */
        override fun bindData(owner: ViewModel) = bindData(owner as ContactsFragmentVM)
        fun bindData(vm: ContactsFragmentVM)
        fun callStation(telephone: Telephone)
        fun emailStation(email: Email)
        fun recordMessageForStation(emailAddresses: Array<String>)
        fun textStation(telephone: Telephone, message: String)
        fun whatsAppStation(whatsApp: WhatsApp)
    }

    var feature: Startup.Station.Feature? = null
    var contacts: List<Contact> = emptyList()

    /** Each row's view model hands its contact back here. */
    val contactCallback = object : ContactVM.ContactView {
        // The row view models never bind this callback, so it ignores bindData.
        override fun bindData(owner: ViewModel) = Unit
        override fun onContactSelected(contact: Contact) = select(contact)
    }

    fun init(pageIndexer: PageIndexer?) {
        // Only the first CONTACT feature is used; with none, the page indexer is given null.
        feature = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.CONTACT).firstOrNull()
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.CONTACTS, feature)
        // listOfNotNull drops every channel the station lacks, so a station with only a telephone
        // and an e-mail yields two rows. The rows always come in the order call, text, e-mail,
        // WhatsApp, record. The record row needs a non-empty address list; an empty list adds no
        // row.
        contacts = listOfNotNull(
            TemplateAppCore.currentStationTelephone?.let { Contact(Contact.Type.TELEPHONE, "Call us", listOf(it)) },
            TemplateAppCore.currentStationSMSNumber?.let { Contact(Contact.Type.SMS, "Text us", listOf(it)) },
            TemplateAppCore.currentStationEmail?.let { Contact(Contact.Type.EMAIL, "Email us", listOf(it)) },
            TemplateAppCore.currentStationWhatsApp?.let { Contact(Contact.Type.WHATSAPP, "WhatsApp", listOf(it)) },
            TemplateAppCore.currentStationRecordAudioEmails?.takeIf { it.isNotEmpty() }
                ?.let { Contact(Contact.Type.RECORD_MESSAGE, "Record a message", it) }
        )
        view?.bindData(this)
    }

    fun select(contact: Contact) {
        when (contact.type) {
            // Every type except RECORD_MESSAGE passes on the contact's single value; the text
            // message opens with an empty body.
            Contact.Type.TELEPHONE -> view?.callStation(Telephone(contact.value))
            Contact.Type.SMS -> view?.textStation(Telephone(contact.value), "")
            Contact.Type.EMAIL -> view?.emailStation(Email(arrayOf(contact.value)))
            Contact.Type.WHATSAPP -> view?.whatsAppStation(WhatsApp(contact.value))
            // Only the record row passes on all of its values, as the addresses.
            Contact.Type.RECORD_MESSAGE -> view?.recordMessageForStation(contact.values.toTypedArray())
        }
    }
}
