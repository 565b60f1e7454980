/*
 * Inflates fragment_stations and acts as the view for StationsFragmentVM. On attach it looks for a
 * StationsFragmentListener on the parent fragment first, then on the host context. Once the view
 * exists, it registers itself with the view model and starts the model with the listener's page
 * indexer. bindData hands the view model to the binding.
 */
package com.renvolia.templateapp.view.fragment.stations

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.fragment.app.Fragment as StationsBaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM
import logging.Logger
import com.renvolia.templateapp.databinding.FragmentStationsBinding

class StationsFragment : StationsBaseFragment(R.layout.fragment_stations), StationsFragmentVM.View2 {

    private val binding: FragmentStationsBinding by FragmentBindingDelegate<FragmentStationsBinding>()

    private val viewModel: StationsFragmentVM by aimViewModels()

    private var listener: StationsFragmentListener? = null

    override fun bindData(vm: ViewModel) {

        // The cast expects a StationsFragmentVM; any other ViewModel type throws
        // ClassCastException here.
        binding.setViewModel(vm as StationsFragmentVM)

    }

    //region overrides
 
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Lookup order: a parent fragment that implements the interface wins, otherwise the
            // host context; without a parent fragment the context is cast directly.
            listener = parentFragment?.let {
                try {
                    it as StationsFragmentListener
                } catch (e: ClassCastException) {
                    context as StationsFragmentListener
                }
            } ?: context as StationsFragmentListener
        } catch (e: ClassCastException) {
            // When neither one implements the interface, the listener stays null and the failure
            // is only logged.
            Logger.e(this, "${context.javaClass.simpleName} must implement ${StationsFragmentListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setView(this)
      
        // With no listener, or a listener that returns no indexer, init receives null.
        viewModel.init(listener?.getPageIndexer())
        
        // The view's lifecycle owner ends when the view is destroyed, not when the fragment is.
        binding.setLso(viewLifecycleOwner)
        
    }
    //endregion
}
