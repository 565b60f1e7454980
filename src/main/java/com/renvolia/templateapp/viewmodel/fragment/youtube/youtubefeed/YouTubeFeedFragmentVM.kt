/*
 * Backs a YouTube feed list. init stores the ids, chooses items either from search results (when
 * the search "see all" feature is YOUTUBE) or from the repo's sorted items for the feed, reports
 * the feeds page to the PageIndexer, and binds the view. Selecting an item asks the same
 * PageIndexer to show the detail page for the stored feature and feed. Pull to refresh restarts
 * the feed load and clears isRefreshing in its completion callback. onViewCleared disposes of the
 * acquired Disposable and removes refreshListener, and the next init restores it.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.view.RefreshListener
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.view.YouTubeActionListener

import disposable.Disposable

import base.BaseViewModel2
import dataholder.DataHolder

class YouTubeFeedFragmentVM : BaseViewModel2<YouTubeFeedFragmentVM.FeedView>() {

    interface FeedView : BaseViewModel2.View {
        fun bindData(vm: YouTubeFeedFragmentVM)
    }

    lateinit var style: Styles.Style

    // API
    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null

    // data
    var feature: Startup.Station.Feature? = null
    var feed: Startup.Station.Feed? = null
    var ytItems: DataHolder<List<YouTubeItem>> = DataHolder()

    // callbacks
    var callback: YouTubeActionListener? = object : YouTubeActionListener {
        override fun acquire(disposer: Disposable) {
            disposable = disposer
        }

        override fun onYouTubeItemSelected(item: YouTubeItem) {
            // pageIndexer is null until init runs, so a selection made before then does nothing.
            pageIndexer?.showPageFor(
                PageIndexer.Page.YOU_TUBE_ITEM_DETAIL,
                feature,
                feed,
                item
            )
        }
    }

    // PageIndexer
    private var pageIndexer: PageIndexer? = null

    // Disposable
    private var disposable: Disposable? = null

    // PULL TO REFRESH
    var isRefreshing = MutableLiveData<Boolean>()
    private val refreshHandler: RefreshListener = object : RefreshListener {
        override fun onRefresh() {
            val sId = stationId
            val fId = featureId
            val fdId = feedId
            // All three ids are needed to restart the feed; if any is missing, the handler returns
            // without touching isRefreshing.
            if (sId == null) return
            if (fId == null) return
            if (fdId == null) return
            // The trailing lambda runs only when startYouTubeFeed invokes it, and that is what
            // ends the refresh indicator.
            TemplateAppCore.startYouTubeFeed(sId, fId, fdId) {
                isRefreshing.value = false
            }
        }
    }
    var refreshListener: RefreshListener? = refreshHandler

    fun init(featureId: String?, feedId: String?, pageIndexer: PageIndexer?) {
        // Puts back the listener that onViewCleared nulled, so refresh works again after the view
        // is recreated.
        refreshListener = refreshHandler
        stationId = TemplateAppCore.currentStation?.stationId
        this.featureId = featureId
        this.feedId = feedId
        // In search "see all" mode, feature and feed come from the first search result, and the
        // passed ids are kept only for refresh. An empty result list gives a null feature, a null
        // feed and an empty item list.
        if (SearchRepo.seeAllFeature == SearchRepo.SearchFeature.YOUTUBE) {
            feature = SearchRepo.getYoutubeList().firstOrNull()?.feature
            feed = SearchRepo.getYoutubeList().firstOrNull()?.feed
            ytItems.setData(MutableLiveData(SearchRepo.getYoutubeList().toMutableList()))
        } else {
            feature = featureId?.let { TemplateAppCore.getCurrentStationFeatureById(it) }
            feed = feedId?.let { feature?.getFeedById(it) }
            // With no feedId, or no holder from the repo, an empty MutableLiveData is used, so
            // ytItems always has a source to observe.
            ytItems.setData(feedId?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it) } ?: MutableLiveData())
        }
        this.pageIndexer = pageIndexer
        // Runs before bindData, so page listeners learn the feeds page with the already resolved
        // feature and feed.
        this.pageIndexer?.setPageAndNotifyListeners(
            PageIndexer.Page.YOU_TUBE_FEEDS,
            feature,
            feed
        )
        getView()?.bindData(this)
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposable?.dispose()
        disposable = null
        refreshListener = null
    }
}
