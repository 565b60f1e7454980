/*
 * Shows a news feature's items and, when the view model allows search, a search row. onAttach
 * looks up the host's page indexer. onViewCreated registers this fragment with the view model and
 * passes it the feature id and that indexer. bindData then reads the view model's state into the
 * views, and sends each search to vm.search.
 */
package com.renvolia.templateapp.view.fragment.news

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.analytics.ScreenAnalytics
import com.renvolia.templateapp.view.fragment.news.newssearch.PageIndexerHost
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView
import com.renvolia.templateapp.view.view.setNewsItems
import com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM
import logging.Logger

/**
 * A news feature's screen, which the drawer opens: its items (image, title, date), newest first, and,
 * when the feature can search, a search field that opens the news search.
 */
class NewsFragment : Fragment(R.layout.fragment_news), NewsFragmentVM.NewsView, ScreenAnalytics {

    companion object {
        /**
         * The feature id goes into the arguments under "featureId", the key onViewCreated reads
         * back. A null id is stored as null and reads back as null.
         */
        fun newInstance(featureId: String?) = NewsFragment().apply { arguments = bundleOf("featureId" to featureId) }
    }

    private var host: PageIndexerHost? = null

    private val viewModel: NewsFragmentVM by aimViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? PageIndexerHost
        // A host without PageIndexerHost is only logged, so init then receives a null page
        // indexer.
        if (host == null) Logger.e(this, "${context.javaClass.simpleName} must implement ${PageIndexerHost::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // Without arguments the feature id is null, and without a PageIndexerHost host the indexer
        // is null.
        viewModel.init(arguments?.getString("featureId"), host?.getPageIndexer())
    }

    override fun bindData(vm: NewsFragmentVM) {
        val view = requireView()
        // The whole search row, field and button, is shown only when vm.canSearch is true.
        view.findViewById<View>(R.id.lytNewsSearch).visibility = if (vm.canSearch) View.VISIBLE else View.GONE
        val query = view.findViewById<EditText>(R.id.edtNewsSearch)
        view.findViewById<View>(R.id.btnNewsSearch).setOnClickListener { vm.search(query.text.toString()) }
        query.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) vm.search(query.text.toString()) }
        }
        val list = view.findViewById<EmptyStateNewsFeedItemsRecyclerView>(R.id.rvNewsItems)
        // Once the list holds an adapter, later bindData calls leave the list as it is and only
        // refresh the search row and its listeners.
        if (list.adapter == null) {
            list.setNewsItems(vm.feature, null, null, vm.newsItems, viewLifecycleOwner, vm.callback, true)
        }
    }
}
