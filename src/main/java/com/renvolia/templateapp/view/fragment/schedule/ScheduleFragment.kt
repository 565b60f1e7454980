/*
 * Inflates the schedule layout, registers this fragment as the view of its view model and starts
 * the view model with a page indexer taken from the host context. onAttach must run before
 * onViewCreated so the host reference is available. If the host is not a ScheduleHost, the failure
 * is only logged and init receives null. bindData, required by ScheduleFragmentVM.View2, places
 * the given view model in the layout binding.
 */
package com.renvolia.templateapp.view.fragment.schedule

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseScheduleFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentScheduleBinding
import com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM
import logging.Logger

class ScheduleFragment() : BaseScheduleFragment(R.layout.fragment_schedule),
    ScheduleFragmentVM.View2 {

    // region View delegate bindings
    private val binding: FragmentScheduleBinding by FragmentBindingDelegate()
    private val viewModel by aimViewModels<ScheduleFragmentVM>()
    // endregion View delegate bindings

    // region Initializers
    private var listener: ScheduleHost? = null
    // endregion Initializers

    // region Life cycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that is not a ScheduleHost throws ClassCastException here, which is caught
            // below and leaves listener null.
            listener = context as ScheduleHost
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${ScheduleHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // listener is null when the cast in onAttach failed, so init can be given null instead of
        // a page indexer.
        viewModel.init(listener?.getPageIndexer())

        // Exposes this fragment to the layout as a binding variable, next to the view model set in
        // bindData.
        binding.fragment = this
    }
    // endregion Life cycle

    // region Bind the data
    override fun bindData(vm: ScheduleFragmentVM) {
        binding.viewModel = vm
    }
    // endregion Bind the data

}
