/*
 * Lists one feed's episodes and acts as the rows' action listener. The rows hand it disposables to
 * hold and download requests to pass up to the host. onViewCreated resolves the feature and feed
 * from the arguments, reports the on-demand page, and gives the feed's LiveData to showEpisodes.
 * Subclasses such as the downloads page call showEpisodes with their own items. Disposables
 * collected through acquire live as long as the view and are disposed in onDestroyView.
 */
package com.renvolia.templateapp.view.fragment.ondemand.episodes

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.fragment.ondemand.OnDemandFragmentListener
import com.renvolia.templateapp.view.fragment.ondemand.forPage
import com.renvolia.templateapp.view.fragment.ondemand.onDemandListener
import com.renvolia.templateapp.view.fragment.ondemand.pageFeature
import com.renvolia.templateapp.view.fragment.ondemand.pageFeed
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView
import com.renvolia.templateapp.view.view.ODActionListener
import com.renvolia.templateapp.view.view.setODItems
import dataholder.DataHolder
import disposable.Disposable
import download.DownloadRequest

/** A channel's episodes, newest first as its feed lists them: each plays and downloads from its row. */
open class OnDemandFragment : Fragment(R.layout.fragment_on_demand), ODActionListener {

    /**
     * Protected so subclasses report pages through the same host. It is null when no host
     * implements the listener.
     */
    protected var listener: OnDemandFragmentListener? = null
    /**
     * Disposables handed over by the rows, held until the view is destroyed.
     */
    private val disposables = ArrayList<Disposable>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = onDemandListener(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val feature = pageFeature ?: return
        // A missing or unknown feed id leaves the list unset and reports no page.
        val feed = pageFeed ?: return
        listener?.pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.ON_DEMAND, feature, feed)
        // A feed with a null id passes null items, so the list's holder carries no data.
        showEpisodes(view, feature, feed, feed.id?.let { ODFeedRepo.getODItemsForFeed(it) })
    }

    /** Lists [items] in [view]'s list, or the no-results text while there are none. */
    protected fun showEpisodes(view: View, feature: Startup.Station.Feature, feed: Startup.Station.Feed?, items: LiveData<List<ODItem>>?) {
        val list = view.findViewById<EmptyStateODItemRecyclerView>(R.id.rvOdItems)
        // The empty view's text comes from the current language's strings and shows while the list
        // has no items.
        list.emptyView = view.findViewById<TextView>(R.id.txtOdEmpty).apply {
            text = LanguagesFeedRepo.getStrings().podcasts_search_no_results
        }
        // The items are wrapped in a DataHolder, and the view's lifecycle owner is passed in. This
        // fragment is passed as the ODActionListener that receives acquire and startDownload.
        list.setODItems(feature, feed, DataHolder<List<ODItem>>().apply { data = items }, null, viewLifecycleOwner, this, false)
    }

    override fun onDestroyView() {
        // Dispose first, then clear, so a re-created view starts with none left over.
        disposables.forEach { it.dispose() }
        disposables.clear()
        super.onDestroyView()
    }

    override fun acquire(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Goes up to the host. When there is no listener, the request is dropped.
     */
    override fun startDownload(downloadRequest: DownloadRequest) {
        listener?.startDownload(downloadRequest)
    }

    companion object {
        fun newInstance(feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) =
            OnDemandFragment().forPage(feature, feed)
    }
}
