/*
 * Holds what a YouTube detail pager shows. init resolves the feature, the feed and the sorted item
 * list from the given ids, sets the start index, and then passes itself to the attached view
 * through bindData. The view hands a Disposable back through youTubeDetailCallback, and
 * onViewCleared disposes of it and drops it.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager

import androidx.lifecycle.ViewModel

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.view.view.YouTubeDetailCallback

import disposable.Disposable

import base.BaseViewModel2

class YouTubeDetailPagerFragmentVM : BaseViewModel2<YouTubeDetailPagerFragmentVM.DetailPagerView>() {

    interface DetailPagerView : BaseViewModel2.View {
        fun bindData(vm: YouTubeDetailPagerFragmentVM)
    }

    lateinit var style: Styles.Style

    // data
    var feature: Startup.Station.Feature? = null
    var feed: Startup.Station.Feed? = null
    var ytItems: List<YouTubeItem>? = null
    var startIdx: Int? = null

    // callback
    val youTubeDetailCallback: YouTubeDetailCallback = object : YouTubeDetailCallback {
        override fun acquire(disposer: Disposable) {
            // Overwrites any earlier disposer, so only the most recently acquired one is disposed
            // in onViewCleared.
            disposable = disposer
        }
    }

    // Disposable
    private var disposable: Disposable? = null

    fun init(featureId: String?, feedId: String?, startIdx: Int?) {
        // A null start index becomes 0, so the pager opens on the first item.
        this.startIdx = startIdx ?: 0
        feature = featureId?.let { TemplateAppCore.getCurrentStationFeatureById(it) }
        // The feed is looked up only inside a resolved feature, so an unknown featureId leaves
        // feed null even if feedId is valid.
        feed = feedId?.let { feature?.getFeedById(it) }
        // Reads the holder's current value once, so ytItems is a snapshot; a null feedId or a
        // missing holder leaves it null.
        ytItems = feedId?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it)?.value }
        getView()?.bindData(this)
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposable?.dispose()
        disposable = null
    }
}
