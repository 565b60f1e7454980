/*
 * Shows a web detail screen driven by WebDetailFragmentVM. During attach it looks for a
 * PageIndexerHost, trying the parent fragment first and then the context. Once the view exists, it
 * registers itself as the view model's view contract and starts the view model with the feature id
 * and the host's page indexer, so onAttach must run first to set host. The feature id lives in the
 * arguments bundle rather than in a plain field, so the framework restores it when it recreates
 * the fragment.
 */
package com.renvolia.templateapp.view.fragment.webview

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseWebFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentWebDetailBinding
import com.renvolia.templateapp.view.fragment.news.newssearch.PageIndexerHost
import com.renvolia.templateapp.viewmodel.fragment.webview.WebDetailFragmentVM
import logging.Logger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

//========================================================================================================================================================================================
// WebDetailFragment
class WebDetailFragment : BaseWebFragment(R.layout.fragment_web_detail), WebDetailFragmentVM.ViewContract {

    //========================================================================================================================================================================================
    // Companion object
    companion object {
        /**
         * The assignment goes through the argument delegate, so the id is written into a fresh
         * arguments bundle under the key "featureId".
         */
        fun newInstance(featureId: String?): WebDetailFragment = WebDetailFragment().apply { this.featureId = featureId }
    }

    //========================================================================================================================================================================================
    // Lifecycle callbacks
    override fun onAttach(context: Context) {

        super.onAttach(context)

        // If neither the parent nor the context is a host, the error is only logged and host stays
        // null.
        try {
            // Prefer the parent fragment as host, falling back to the context
            parentFragment?.let {
                host = try {
                    it as PageIndexerHost
                } catch (e: ClassCastException) {
                    // A failed cast here is not caught locally; it reaches the outer catch.
                    context as PageIndexerHost
                }
            } ?: run {
                host = context as PageIndexerHost
            }
        } catch (e: ClassCastException) {
            // The message names the context's class even when a parent fragment was tried first.
            Logger.e(this, "${context::class.java.simpleName} must implement ${PageIndexerHost::class.java.simpleName}")
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is registered before init.
        viewModel.setView(this)
        // When the host lookup failed, init receives a null page indexer.
        viewModel.init(featureId, host?.getPageIndexer())

    }

    //========================================================================================================================================================================================
    // View model
    private val viewModel: WebDetailFragmentVM by aimViewModels()

    //========================================================================================================================================================================================
    // Data binding
    private val binding: FragmentWebDetailBinding by FragmentBindingDelegate()
    override fun bindData(vm: WebDetailFragmentVM) {
        binding.viewModel = vm
        // Using the view's lifecycle rather than the fragment's stops binding observers when the
        // view is destroyed.
        binding.lso = viewLifecycleOwner
    }

    //========================================================================================================================================================================================
    // Arguments
    private var featureId: String? by object : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            // Creates an empty bundle when none was set, because requireArguments throws on null.
            if (arguments == null) arguments = Bundle()
            // The key is the property name, so an absent key reads back as null.
            return requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (arguments == null) arguments = Bundle()
            // putAll merges the single entry, keeping any other arguments already in the bundle.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    //========================================================================================================================================================================================
    // State
    private var host: PageIndexerHost? = null

}
