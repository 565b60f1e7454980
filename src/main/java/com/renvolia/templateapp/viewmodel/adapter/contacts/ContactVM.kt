/*
 * Holds one contact for a list row, with strings and style for binding, and passes a tap on that
 * contact to the attached view.
 */
package com.renvolia.templateapp.viewmodel.adapter.contacts

import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.contacts.Contact
import base.BaseViewModel2

class ContactVM : BaseViewModel2<ContactVM.ContactView>() {

    interface ContactView : BaseViewModel2.View {
        /**
         * This overload has no default body, so every ContactView must implement it.
         */
        override fun bindData(owner: ViewModel)
        fun bindData(vm: ContactVM) {}

        fun onContactSelected(contact: Contact)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    var contact: Contact? = null

    fun init(contact: Contact) {
        this.contact = contact
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun select() {
        // This does nothing before init or while getView returns null.
        contact?.let { getView()?.onContactSelected(it) }
    }

}
