/*
 * Backs the tracks screen. init picks the current station's first TRACK feature, reports the
 * TRACKS page with it, and fills a DataHolder. The holder takes either the search results wrapped
 * in a new LiveData or the feed repository's observable recently played plus now playing list, and
 * the view is bound afterwards. The item callback forwards call, text, email, action sheet and
 * browser requests straight to the view, and builds a share task from strings and station data.
 * strings must be assigned before shareTrack runs. The disposer received through acquire is
 * disposed and cleared together with the view.
 */
package com.renvolia.templateapp.viewmodel.fragment.tracks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import disposable.Disposable

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.utils.PageIndexer.Page
import com.renvolia.templateapp.utils.shareTrack
import com.renvolia.templateapp.view.view.TrackItemListCallback

import contact.Email
import share.ShareTask
import contact.Telephone

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata

import base.BaseViewModel2
import dataholder.DataHolder

class TracksFragmentVM : BaseViewModel2<TracksFragmentVM.View2>() {

    interface View2 : BaseViewModel2.BaseView {
        fun bindData(vm: TracksFragmentVM)
        fun share(task: ShareTask)
        fun call(telephone: Telephone)
        fun email(email: Email)
        fun text(telephone: Telephone)
        fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
        fun showInExternalBrowser(url: String)
    }

    private var disposer: Disposable? = null

    var feature: Feature? = null

    /**
     * Null until init runs; each init replaces it with a new holder.
     */
    var tracks: DataHolder<List<NowPlaying>>? = null

    /**
     * Not set in this class; reading it in shareTrack before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings

    lateinit var style: Styles.Style

    fun init(pageIndexer: PageIndexer? = null) {
        // Same result as firstOrNull: null when the station has no TRACK feature.
        feature = TemplateAppCore.getCurrentStationFeaturesByType(FeatureType.TRACK).run {
            if (isEmpty()) null
            else first()
        }
        pageIndexer?.setPageAndNotifyListeners(Page.TRACKS, feature)

        tracks = DataHolder()
        if (SearchRepo.seeAllFeature == SearchRepo.SearchFeature.TRACK) {
            // Wrapped once, so the holder keeps the list object read at this moment; a later
            // reassignment in SearchRepo is seen only after init runs again.
            tracks?.setData(MutableLiveData(SearchRepo.trackSearchResultList))
        } else {
            // The feed's own observable is handed over directly, so its updates reach the view
            // without further work here.
            tracks?.setData(TracksFeedRepo.recentlyPlayedPlusNowPlayingObservableList)
        }

        this.view?.bindData(this)
    }

    override fun onCleared() {
        super.onCleared()
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposer?.dispose()
        // Cleared after disposing so a repeated onViewCleared does not dispose the same object
        // twice.
        disposer = null
    }

    var trackItemListCallback: TrackItemListCallback? = object : TrackItemListCallback {
        override fun acquire(disposer: Disposable) {
            this@TracksFragmentVM.disposer = disposer
        }

        override fun shareTrack(track: TrackType) {
            val testFlightUrl = TemplateAppCore.playStoreUrl

            // When no view is attached, the safe call skips its argument, so no share task is
            // built. A missing share text or store link becomes an empty string, while station
            // name and handle are passed as they are, possibly null.
            view?.share(
                shareTrack(
                    strings.share_track_text ?: "",
                    track.title,
                    track.artist,
                    TemplateAppCore.currentStation?.name,
                    TemplateAppCore.currentStationTwitterHandle,
                    testFlightUrl ?: ""
                )
            )
        }

        // With no view attached, this and the other forwarding methods drop the request silently.
        override fun call(telephone: Telephone) {
            view?.call(telephone)
        }

        override fun text(telephone: Telephone) {
            view?.text(telephone)
        }

        override fun email(email: Email) {
            view?.email(email)
        }

        override fun displayBottomActionSheet(
            metadata: ActionSheetMetadata,
            actions: List<ActionSheetAction>
        ) {
            view?.displayBottomActionSheet(metadata, actions)
        }

        override fun showInExternalBrowser(url: String) {
            view?.showInExternalBrowser(url)
        }
    }

}
