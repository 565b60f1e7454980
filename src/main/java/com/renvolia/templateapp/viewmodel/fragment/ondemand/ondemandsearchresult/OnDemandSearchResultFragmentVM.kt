/*
 * init starts one search per view model. startSearch puts the query into the feature's search url,
 * wraps that url in a one-off feed and an ODFeed, and runs it on the main dispatcher; the results
 * go into the LiveData behind odItems. Once searchFeed is set, a repeat init only rebinds. Rows
 * hand downloads to callback, which passes them to the view, and they register disposables that
 * are released when the view is cleared. onCleared stops the feed and cancels the coroutine.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearchresult

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import app.feed.FeedConfig as FeedSettings
import app.feed.HttpFeedProvider
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startODSearchFeed
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.view.ODActionListener
import dataholder.DataHolder
import disposable.Disposable
import download.DownloadManager
import download.DownloadRequest
import feed.FeedConfig as FeedRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import share.ShareTask

/**
 * An on-demand feature's search for [query]: the episodes its search url answers, listed like a
 * channel's. A row's download goes up to the view.
 */
class OnDemandSearchResultFragmentVM : BaseViewModel2<OnDemandSearchResultFragmentVM.View2>() {

    interface View2 : BaseViewModel2.View {
        fun bindData(vm: OnDemandSearchResultFragmentVM)
        fun onOdItemSelected(odItem: ODItem)
        fun share(shareTrack: ShareTask)
        fun startDownload(downloadRequest: DownloadRequest)
        fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    }

    var feature: Startup.Station.Feature? = null
    var query: String? = null
    /**
     * Set only in startSearch; null means no search has started yet.
     */
    var searchFeed: Startup.Station.Feed? = null
    val odItems = DataHolder<List<ODItem>>()
    private val results = MutableLiveData<List<ODItem>>()
    private var searchFeedInstance: ODFeed? = null
    private var searchJob: Job? = null
    private val disposables = ArrayList<Disposable>()

    val callback = object : ODActionListener {
        override fun acquire(disposable: Disposable) {
            disposables += disposable
        }

        override fun startDownload(downloadRequest: DownloadRequest) {
            view?.startDownload(downloadRequest)
        }
    }

    fun init(pageIndexer: PageIndexer?, feature: Startup.Station.Feature?, query: String?) {
        odItems.data = results
        if (searchFeed == null && feature != null && query != null) {
            this.feature = feature
            this.query = query
            startSearch(feature, query)
        }
        // Uses this.feature, which stays null until a search starts.
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.ON_DEMAND_SEARCH, this.feature)
        view?.bindData(this)
    }

    /** Loads the feature's search url for [query] as a podcast feed of its own. */
    private fun startSearch(feature: Startup.Station.Feature, query: String) {
        // With no current station or no search url, the search does not start and searchFeed stays
        // null, so the next init tries again.
        val station = TemplateAppCore.currentStation ?: return
        // The query is URL-encoded into the #QUERY# placeholder, so "jazz night" becomes
        // "jazz%20night".
        val url = feature.searchUrl?.replace("#QUERY#", Uri.encode(query)) ?: return
        // The current time in milliseconds after "search_" gives each search feed its own id.
        val feed = Startup.Station.Feed("search_${System.currentTimeMillis()}", query, url)
        searchFeed = feed
        val odFeed = ODFeed(station, feature, feed,
            FeedRequest(feedProvider = HttpFeedProvider(FeedSettings("${feature.title} : search $query ODFeed", url))))
        searchFeedInstance = odFeed
        // Running on the main dispatcher lets the callback set results.value directly. The scope
        // is not tied to the view model, so onCleared cancels the job itself.
        searchJob = CoroutineScope(Dispatchers.Main).launch {
            startODSearchFeed(odFeed, feed, feature.title.orEmpty(), query) { items ->
                if (items != null) {
                    // Each item goes through the download manager before it is shown, and the list
                    // is then ordered newest first by publish time.
                    items.forEach { DownloadManager.applyContentUriAndThumbnail(it) }
                    results.value = items.sortedByDescending { it.publishDateMs }
                }
            }
        }
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposables.forEach { it.dispose() }
        disposables.clear()
    }

    override fun onCleared() {
        super.onCleared()
        searchFeedInstance?.stopFeed()
        searchJob?.cancel()
    }
}
