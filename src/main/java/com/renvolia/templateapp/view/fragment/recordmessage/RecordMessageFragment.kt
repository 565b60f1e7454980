/*
 * Hosts the record-message page, binding its layout to RecordMessageFragmentVM and acting as that
 * model's view contract. Attach resolves a PageIndexerListener from the parent fragment or the
 * host context. View creation registers the fragment, then hands the listener's page indexer, or
 * null, to init. Email requests from the view model are sent through the current activity, and a
 * send-recording selection is forwarded back to the view model.
 */
package com.renvolia.templateapp.view.fragment.recordmessage

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM
import databinding.FragmentRecordMessageBinding
import logging.Logger
import contact.Email

class RecordMessageFragment : BaseFragment(R.layout.fragment_record_message), RecordMessageFragmentVM.ViewContract {

    private var listener: PageIndexerListener? = null
    private val viewModel: RecordMessageFragmentVM by aimViewModels()
    private val binding: FragmentRecordMessageBinding by FragmentBindingDelegate()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Prefer the parent fragment as listener, falling back to the host context
            listener = parentFragment?.let { it as? PageIndexerListener } ?: context as PageIndexerListener
        } catch (e: ClassCastException) {
            // The failure is only logged; listener stays null, so init receives null.
            Logger.e(this, "${context.javaClass.simpleName} must implement ${PageIndexerListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.init(listener?.getPageIndexer())
    }

    override fun bindData(vm: RecordMessageFragmentVM) {
        binding.viewModel = vm
    }

    override fun emailStation(email: Email) {
        // If the fragment has no activity, activity is null and the email is not sent.
        activity?.apply {
            email.send(this)
        }
    }

    fun onSendRecordingSelected() {
        viewModel.onSendRecordingSelected()
    }

}
