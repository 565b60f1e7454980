/*
 * Backs one track row. init works out the now-playing overlay colour, the fallback artwork and
 * whether favouriting is offered. It also sets up a child playback VM and an optional MPU advert
 * child, and subscribes to the now-playing and favourite-track feeds. Those observers keep
 * nowPlaying and the favourite flag in step with the shared repos until onCleared unsubscribes
 * them. Taps on play, favourite and more go to the child VM, the favourites repo or the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.tracks

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.player.Player
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import favourites.FavouriteTracksRepo
import activity.CurrentActivityProvider
import kotlin.math.roundToInt
import app.theme.PrimaryColor
import base.BaseViewModel2
import playback.Playable

class TrackItemVM(
    var style: Styles.Style,
    var strings: Languages.Language.Strings,
    var primaryColor: PrimaryColor
) :
    BaseViewModel2<TrackItemVM.TrackItemView>() {

    interface TrackItemView : BaseViewModel2.View {
        fun bindData(vm: TrackItemVM) {}

        fun onOptionSelected(type: OptionType, item: TrackType)
    }

    /**
     * The primary colour with the style's overlay opacity as its alpha; null when no primary
     * colour is set.
     */
    var nowPlayingOverlayColor: Int? = null
    var theme: Startup.LayoutType? = null
    var track: TrackType? = null
    var trackArtErrorUrl: String? = null
    var trackArtErrorRes: Int? = null
    var hasTrackFavouriting = false
    var nowPlaying = MutableLiveData<Boolean>()

    val playableItemVM: TrackPlayableItemVM by ChildAIMViewModelLazy(
        this,
        TrackPlayableItemVM::class
    )
    val mpuAdVM: MPUAdvertVM by ChildAIMViewModelLazy(
        this,
        MPUAdvertVM::class
    )

    /**
     * Exposed through isFavourite; it stays false until init reads the repo.
     */
    private val favourite: MutableLiveData<Boolean> = MutableLiveData(false)

    fun init(
        theme: Startup.LayoutType,
        track: TrackType,
        playableItem: Playable,
        advert: Startup.Advert? = null,
        position: Int
    ) {
        // Opacity is a 0..1 fraction scaled to 0..255. For example, 0.5 gives 127.5, which rounds
        // to 128, and a null opacity gives 0, a fully transparent overlay.
        val alpha =
            style.nowPlayingOverlayOpacity?.let { ((it * 255f).roundToInt()) }
                ?: 0

        nowPlayingOverlayColor =
            TemplateAppCore.primaryColor?.let {
                val color = it.toColor()
                Color.argb(
                    alpha,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                )
            }

        this.theme = theme
        this.track = track
        this.trackArtErrorUrl =
            TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.TRACK)
        this.trackArtErrorRes =
            TemplateAppCore.getDefaultFeatureImageRes(Startup.FeatureType.TRACK)

        // Removed again in onCleared; the observer compares each now-playing entry with this
        // track.
        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver)
        // True when the current station has at least one FAVOURITES feature.
        hasTrackFavouriting =
            TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.FAVOURITES)
                .firstOrNull() != null

        playableItemVM.init(playableItem, listOf(playableItem), Player)

        // Set directly because the observer only updates the flag when the favourites list emits.
        favourite.value = FavouriteTracksRepo.isTrackFavourited(track)
        FavouriteTracksRepo.startObservingFavouriteTracks(favouriteTracksObserver)

        // The MPU child is initialised only when an advert is given, and the row position is
        // passed with it.
        advert?.let {
            mpuAdVM.init(it, position)
        }
    }

    fun isFavourite(): MutableLiveData<Boolean> = favourite

    override fun onCleared() {
        super.onCleared()
        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
        FavouriteTracksRepo.stopObservingFavouriteTracks(favouriteTracksObserver)
    }

    fun onMoreOptionSelected() {
        track?.let { view?.onOptionSelected(OptionType.MORE, it) }
    }

    /**
     * While the player is buffering or playing the current station, the repo is told a preview is
     * starting over it. The child then toggles playback in every state.
     */
    fun onPlaybackToggle() {
        when (Player.playbackState) {
            AIMPlayerEvent.PlaybackState.BUFFERING, AIMPlayerEvent.PlaybackState.PLAYING -> {
                if (Player.currentService == TemplateAppCore.currentStation) {
                    TracksFeedRepo.trackPreviewDidStartWhileStationWasPlaying()
                }
            }
            else -> {}
        }

        playableItemVM.onPlaybackToggle()
    }

    fun toggleFavourite() {
        // Needs a current activity; with none, or with no track set, the tap is ignored.
        val activity = CurrentActivityProvider.currentActivity
        if (activity != null) {
            track?.let { FavouriteTracksRepo.toggleFavouriteTrack(activity, it) }
        }
    }

    // ----------------------------------------------
    // Observers
    // ----------------------------------------------

    private val nowPlayingObserver = Observer<NowPlaying?> {
        // postValue allows the feed to emit from any thread. The track counts as now playing only
        // when both title and artist match, and a null entry clears the flag.
        nowPlaying.postValue(it != null && track?.title == it.trackTitle && track?.artist == it.trackArtist)
    }

    val favouriteTracksObserver = Observer<List<FavouriteTrack>> {
        // Any change to the list re-checks only this track; emissions that arrive before init sets
        // track are ignored.
        track?.let { favourite.value = FavouriteTracksRepo.isTrackFavourited(it) }
    }

}
