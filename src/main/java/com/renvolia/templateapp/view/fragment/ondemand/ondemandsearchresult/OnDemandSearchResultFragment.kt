/*
 * Shows on-demand search results by linking a view model to a data-bound layout and passing the
 * view model's user actions on to a host listener. onAttach finds that listener, trying the parent
 * fragment first and then the hosting context. onViewCreated registers the fragment as the view
 * model's view, then starts the view model with the listener's page indexer and the page's feature
 * and query. Item selection, sharing, downloads and action sheets all go straight to the listener,
 * and are dropped when no listener was found.
 */
package com.renvolia.templateapp.view.fragment.ondemand.ondemandsearchresult

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment as BaseBindingFragment
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.view.fragment.ondemand.OnDemandFragmentListener
import com.renvolia.templateapp.view.fragment.ondemand.pageFeature
import com.renvolia.templateapp.view.fragment.ondemand.searchQuery
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearchresult.OnDemandSearchResultFragmentVM
import logging.Logger
import download.DownloadRequest
import share.ShareTask
import com.renvolia.templateapp.databinding.FragmentOnDemandSearchResultBinding

class OnDemandSearchResultFragment :
    BaseBindingFragment(R.layout.fragment_on_demand_search_result),
    OnDemandSearchResultFragmentVM.View2 {

    private var listener: OnDemandFragmentListener? = null

    /**
     * Hands the binding the view model and the view's lifecycle owner rather than the fragment
     * itself.
     */
    override fun bindData(vm: OnDemandSearchResultFragmentVM) {
        binding.viewModel = vm
        binding.lso = viewLifecycleOwner
    }

    private val viewModel: OnDemandSearchResultFragmentVM by aimViewModels()

    /** Binding */
    private val binding: FragmentOnDemandSearchResultBinding by FragmentBindingDelegate()

    /**
     * FRAGMENT METHODS
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            parentFragment?.also {
                // If the parent fragment does not implement the listener, the cast fails and the
                // host context is tried instead; a failure there reaches the outer catch.
                listener = try {
                    it as OnDemandFragmentListener
                } catch (e: ClassCastException) {
                    context as OnDemandFragmentListener
                }
            } ?: run {
                listener = context as OnDemandFragmentListener
            }
        } catch (e: ClassCastException) {
            // Only logs, so the listener stays null and the forwarding methods below do nothing.
            Logger.e(this, "${context.javaClass.simpleName} must implement ${OnDemandFragmentListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.view = this
        // Passes null to init when no listener was found in onAttach; the feature and query are the page's.
        viewModel.init(listener?.pageIndexer, pageFeature, searchQuery)
    }

    override fun onOdItemSelected(odItem: ODItem) {
        listener?.showOnDemandDetailPage(odItem)
    }

    override fun share(shareTrack: ShareTask) {
        listener?.share(shareTrack)
    }

    override fun startDownload(downloadRequest: DownloadRequest) {
        listener?.startDownload(downloadRequest)
    }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        listener?.displayBottomActionSheet(metadata, actions)
    }

    companion object {
        /**
         * Takes no arguments, because the search query and feature are read in onViewCreated
         * rather than passed in here.
         */
        fun newInstance(): OnDemandSearchResultFragment = OnDemandSearchResultFragment()
    }

}
