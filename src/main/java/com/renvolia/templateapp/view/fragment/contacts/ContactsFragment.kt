/*
 * Shows contacts through ContactsFragmentVM and passes the view model's contact actions on to a
 * ContactsCallbacks host. onAttach chooses the host. onViewCreated registers the fragment as the
 * view and initialises the view model with the host's PageIndexer. Every action override forwards
 * straight to that host.
 */
package com.renvolia.templateapp.view.fragment.contacts

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BindingFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentContactsBinding
import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM
import contact.Email
import contact.Telephone
import contact.WhatsApp
import logging.Logger

class ContactsFragment : BindingFragment(R.layout.fragment_contacts), ContactsFragmentVM.ContactsView {

    private var listener: ContactsCallbacks? = null

    private val binding: FragmentContactsBinding by FragmentBindingDelegate()
    private val viewModel by aimViewModels<ContactsFragmentVM>()

    override fun callStation(telephone: Telephone) {
        listener?.callStation(telephone)
    }

    override fun emailStation(email: Email) {
        listener?.emailStation(email)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent fragment that implements ContactsCallbacks is preferred, and otherwise the
            // context is used; with no parent, the context is the only choice. If neither matches,
            // the outer catch logs an error and the listener stays null, so every forwarding
            // method does nothing.
            listener = parentFragment?.let {
                try {
                    it as ContactsCallbacks
                } catch (e: ClassCastException) {
                    context as ContactsCallbacks
                }
            } ?: context as ContactsCallbacks
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${ContactsCallbacks::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        with(viewModel) {
            setView(this@ContactsFragment)
            // Passes null when no listener was found or the host returns no indexer.
            init(listener?.getPageIndexer())
        }
    }

    override fun recordMessageForStation(emailAddresses: Array<String>) {
        listener?.recordMessageForStation(emailAddresses)
    }

    override fun textStation(telephone: Telephone, message: String) {
        listener?.textStation(telephone, message)
    }

    override fun whatsAppStation(whatsApp: WhatsApp) {
        listener?.whatsAppStation(whatsApp)
    }

    override fun bindData(vm: ContactsFragmentVM) {
        with(binding) {
            viewModel = vm
            lso = viewLifecycleOwner
        }
    }
}
