/*
 * Backs one search-result section: it holds a SearchRepo feature, turns that feature's item count
 * into header and see-more visibility flags, and relays each SearchCallback event from the
 * section's rows to the attached View2. init must run first, since updateHeader and seeMore do
 * nothing while feature is null. onViewCleared resets both flags and releases the disposable
 * handed over through acquire.
 */
package com.renvolia.templateapp.viewmodel.adapter.search

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.adapter.search.SearchCallback
import contact.Email
import contact.Telephone
import disposable.Disposable
import app.theme.PrimaryColor
import base.BaseViewModel2

class SearchVM(
    style: Styles.Style,
    strings: Languages.Language.Strings,
    primaryColor: PrimaryColor
) : BaseViewModel2<SearchVM.View2>(),
    SearchCallback {

    var feature: SearchRepo.SearchFeature? = null
    var theme: Startup.LayoutType? = null
    /**
     * Constructor values are kept as var properties, which callers can reassign after
     * construction.
     */
    var style = style
    var strings = strings
    var primaryColor = primaryColor
    /**
     * Holds only the most recent disposable from acquire, and onViewCleared disposes it.
     */
    private var disposer: Disposable? = null

    var seeMoreVisible = MutableLiveData(false)
    var headerVisible = MutableLiveData(false)

    fun init(layout: Startup.LayoutType, feature: SearchRepo.SearchFeature) {
        this.feature = feature
        this.theme = layout
        updateHeader()
    }

    /**
     * Reads the item count twice from SearchRepo. With a count equal to SEARCH_MAX_ITEMS_DISPLAY
     * the header shows but see-more stays hidden, a count of zero hides both, and a null feature
     * leaves the flags untouched.
     */
    fun updateHeader() {
        feature?.let {
            seeMoreVisible.value = SearchRepo.getItemCountForFeature(it) > SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
            headerVisible.value = SearchRepo.getItemCountForFeature(it) > 0
        }
    }

    override fun onViewCleared() {
        super.onViewCleared()
        // postValue lets the reset run from any thread, but the new values reach observers later
        // on the main thread, not immediately.
        seeMoreVisible.postValue(false)
        headerVisible.postValue(false)

        disposer?.dispose()
        // Nulling the field keeps a second clear from disposing the same object again.
        disposer = null
    }

    override fun acquire(disposer: Disposable) {
        this.disposer = disposer
    }

    /**
     * Each SearchCallback method below forwards unchanged to the view, and with no view attached
     * the event is dropped.
     */
    override fun text(telephone: Telephone) {
        view?.text(telephone)
    }

    override fun call(telephone: Telephone) {
        view?.call(telephone)
    }

    override fun email(email: Email) {
        view?.email(email)
    }

    override fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?) {
        view?.onStationSelected(station, activityHandler)
    }

    override fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        view?.onODChannelSelected(channel, feature)
    }

    override fun onODItemSelected(odItem: ODItem) {
        view?.onODItemSelected(odItem)
    }

    override fun onNewsItemSelected(item: NewsItem) {
        view?.onNewsItemSelected(item)
    }

    override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) {
        view?.onYouTubeItemSelected(youTubeItem)
    }

    override fun onPlaybackToggle() {
        view?.onPlaybackToggle()
    }

    override fun shareTrack(track: TrackType) {
        view?.shareTrack(track)
    }

    override fun showInExternalBrowser(url: String) {
        view?.showInExternalBrowser(url)
    }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        view?.displayBottomActionSheet(metadata, actions)
    }

    fun seeMore() {
        // Stored before the null check, so a null feature also clears seeAllFeature.
        SearchRepo.seeAllFeature = feature

        // Only the first sub-feature is passed to the view, and any further entries are ignored.
        feature?.let { feature ->
            feature.features.firstOrNull()?.let { feature ->
                view?.seeMore(feature)
            }

            // Stations without any feature still open the full list
            when(feature) {
                // Any other feature with no sub-features sets seeAllFeature but never calls
                // view.seeMore.
                SearchRepo.SearchFeature.STATIONS -> {
                    if (feature.features.isEmpty()) {
                        view?.seeMore(null)
                    }
                }
                else -> {
                }
            }
        }
    }

    interface View2 : BaseViewModel2.View2 {
        /**
         * Default no-op overload, while implementers must still provide the abstract
         * bindData(ViewModel).
         */
        fun bindData(vm: SearchVM) {}
        fun call(telephone: Telephone)
        fun displayBottomActionSheet(
            metadata: ActionSheetMetadata,
            actions: List<ActionSheetAction>
        )
        fun email(email: Email)
        fun onNewsItemSelected(item: NewsItem)
        fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
        fun onODItemSelected(odItem: ODItem)
        fun onPlaybackToggle()
        fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?)
        fun onYouTubeItemSelected(youTubeItem: YouTubeItem)
        /**
         * Receives null only for STATIONS without sub-features.
         */
        fun seeMore(feature: Startup.Station.Feature?)
        fun shareTrack(track: TrackType)
        fun showInExternalBrowser(url: String)
        override fun bindData(data: ViewModel)
        fun text(telephone: Telephone)
    }

}
