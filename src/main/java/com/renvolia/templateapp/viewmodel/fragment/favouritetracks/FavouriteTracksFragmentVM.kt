/*
 * Backs the favourite tracks page: init takes the current station's first favourites feature,
 * reports the page and that feature to the page indexer, wraps the favourite tracks observable in
 * a DataHolder and binds the view. Item callbacks from the list forward action sheets to the view
 * and turn a track into a share task, and the list's disposer is kept until the view is cleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.favouritetracks

import androidx.lifecycle.ViewModel
import disposable.Disposable
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.utils.shareTrack
import com.renvolia.templateapp.view.view.FavouriteTrackItemListCallback
import favourites.FavouriteTracksRepo
import share.ShareTask
import base.BaseViewModel2
import dataholder.DataHolder

class FavouriteTracksFragmentVM : BaseViewModel2<FavouriteTracksFragmentVM.View2>() {

    interface View2: BaseViewModel2.View {
        override fun bindData(viewModel: ViewModel): Unit
        fun share(shareTask: ShareTask): Unit
        fun displayBottomActionSheet(metadata: ActionSheetMetadata?, actions: List<ActionSheetAction>): Unit
    }

    private var disposable: Disposable? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    var feature: Startup.Station.Feature? = null
    
    var favouriteTracks: DataHolder<List<FavouriteTrack>>? = null

    fun init(indexer: PageIndexer?) {
        // first() throws NoSuchElementException if the current station has no favourites feature.
        val feat = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.FAVOURITES).first()
        indexer?.setPageAndNotifyListeners(PageIndexer.Page.FAVOURITE_TRACKS, feat)
        feature = feat
        favouriteTracks = DataHolder<List<FavouriteTrack>>().apply { data = FavouriteTracksRepo.favouriteTracksObs }
        view?.bindData(this)
    }

    override fun onCleared() {
        super.onCleared()
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposable?.dispose()
        // Nulling it leaves a second onViewCleared without a new acquire nothing to dispose.
        disposable = null
    }

    var favouriteTrackItemListCallback: FavouriteTrackItemListCallback? = object : FavouriteTrackItemListCallback {
        override fun acquire(disposer: Disposable) {
            disposable = disposer
        }

        override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
            view?.displayBottomActionSheet(metadata, actions)
        }

        override fun shareTrack(track: TrackType) {
            // with lets currentStation, currentStationTwitterHandle and playStoreUrl resolve on
            // TemplateAppCore; the six-argument shareTrack call resolves to the imported utility,
            // not to this one-argument override, and strings is qualified so it is read from the
            // ViewModel. strings is lateinit, so it must be set before a share.
            with(TemplateAppCore) {
                view?.share(
                    shareTrack(
                        this@FavouriteTracksFragmentVM.strings.share_track_text ?: "",
                        track.title,
                        track.artist,
                        currentStation?.name,
                        currentStationTwitterHandle,
                        playStoreUrl ?: ""
                    )
                )
            }
        }
    }

}
