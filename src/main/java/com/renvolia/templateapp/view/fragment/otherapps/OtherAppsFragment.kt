/*
 * Hosts a page that binds its layout to OtherAppsFragmentVM and serves as that model's view
 * contract. On attach it looks for a PageIndexerListener, first in the parent fragment and then in
 * the host context. Once the view exists, it registers itself with the view model, then passes the
 * listener's page indexer, or null, into the view model's init.
 */
package com.renvolia.templateapp.view.fragment.otherapps

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM
import databinding.FragmentOtherAppsBinding
import logging.Logger

class OtherAppsFragment : BaseFragment(R.layout.fragment_other_apps), OtherAppsFragmentVM.ViewContract {

    private var listener: PageIndexerListener? = null
    private val viewModel: OtherAppsFragmentVM by aimViewModels()
    private val binding: FragmentOtherAppsBinding by FragmentBindingDelegate()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Prefer the parent fragment as listener, falling back to the host context
            listener = parentFragment?.let { it as? PageIndexerListener } ?: context as PageIndexerListener
        } catch (e: ClassCastException) {
            // This is reached only when neither the parent fragment nor the context implements the
            // interface. The error is logged, listener stays null, and init later receives a null
            // page indexer.
            Logger.e(this, "${context.javaClass.simpleName} must implement ${PageIndexerListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.init(listener?.getPageIndexer())
    }

    override fun bindData(vm: OtherAppsFragmentVM) {
        binding.viewModel = vm
        binding.lso = viewLifecycleOwner
    }

}
