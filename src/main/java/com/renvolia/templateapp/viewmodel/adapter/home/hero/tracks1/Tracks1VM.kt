/*
 * Backs a track-themed hero slide. It shows the current now-playing track or, when nothing is
 * playing, the slide's own image with station fallbacks. `init` stores the slide, checks whether
 * the station has a favourites feature and fills the LiveData from
 * `TracksFeedRepo.currentNowPlaying`. It then subscribes to now-playing changes, and to
 * favourite-track changes when favourites are enabled; `onCleared` removes both observers.
 * Favourite toggles go through `FavouriteTracksRepo` and flip `isFavourite` locally, while the
 * more and like options are passed to the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import app.theme.HeroIconColor
import app.theme.PrimaryColor

import actionsheet.ActionSheetMetadata

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.FeatureType.FAVOURITES
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.styles.Styles.Style
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.view.view.OptionType.LIKE
import com.renvolia.templateapp.view.view.OptionType.MORE

import favourites.FavouriteTracksRepo

import activity.CurrentActivityProvider

import hero.HeroIcon as StationHeroImage

import app.nowplaying.NowPlayingBase as HeroNowPlayingVM

import base.BaseViewModel2

/**
 * The view model for a track hero view - design 1
 */
class Tracks1VM : HeroNowPlayingVM<Tracks1VM.View2>() {

    /**
     * Not assigned anywhere in this class, so it must be set from outside before it is read, or
     * Kotlin throws `UninitializedPropertyAccessException`.
     */
    lateinit var style: Style
    lateinit var heroIconColor: HeroIconColor
    lateinit var primaryColor: PrimaryColor

    var slide: HeroSlide? = null
    lateinit var strings: Strings

    /**
     * Holds the latest now-playing item, or null when nothing is playing; the favourites observer
     * and `onTrackFavouriteToggle` act only while it is non-null.
     */
    var track: TrackType? = null
    var trackRatingEnabled = false

    val trackTitle = MutableLiveData<String>()
    val trackArtist = MutableLiveData<String>()
    val trackArtUrl = MutableLiveData<String>()
    val trackArtErrorUrl = MutableLiveData<String>()
    val trackArtErrorRes = MutableLiveData<Int>()
    val trackInfoVisible = MutableLiveData<Boolean>()
    val isFavourite = MutableLiveData<Boolean>()
    val trackFavouriteVisible = MutableLiveData<Boolean>()
    val blurBackgroundImage = MutableLiveData<Boolean>()

    // Observers
    private val nowPlayingObserver = Observer<NowPlaying?> { nowPlaying ->
        updateNowPlaying(nowPlaying)
    }
    /**
     * Ignores the emitted list and asks the repo again about the current track, so any change to
     * favourites refreshes the heart state of the shown track.
     */
    val favouriteTracksObserver = Observer<List<FavouriteTrack>> {
        track?.let { t -> isFavourite.value = FavouriteTracksRepo.isTrackFavourited(t) }
    }

    /**
     * Update the view with the now playing data
     *
     * @param nowPlaying - the now playing
     */
    private fun updateNowPlaying(nowPlaying: NowPlaying?) {
        // With no track playing, `isFavourite` keeps its previous value rather than being reset.
        nowPlaying?.let { isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it) }
        track = nowPlaying

        val stationId = TemplateAppCore.currentStation?.stationId
        nowPlaying?.let {
            trackInfoVisible.value = true
            trackTitle.value = nowPlaying.trackTitle
            trackArtist.value = nowPlaying.trackArtist
            trackArtUrl.value = nowPlaying.trackImageUrl
            trackArtErrorRes.value = TemplateAppCore.getDefaultFeatureImageRes(FeatureType.TRACK)
            trackArtErrorUrl.value = TemplateAppCore.getDefaultFeatureImage(FeatureType.TRACK)
            blurBackgroundImage.value = true
        } ?: run {
            trackInfoVisible.value = false
            trackArtUrl.value = slide?.url
            trackTitle.value = ""
            trackArtist.value = ""
            trackArtErrorUrl.value = TemplateAppCore.getDefaultHeroImage(HeroType.TRACKS_THEME_1)
            trackArtErrorRes.value =
                stationId?.let { StationHeroImage(it, HeroType.TRACKS_THEME_1).resourceId }
            blurBackgroundImage.value = true
        }
    }

    /**
     * Get ActionSheetMetadata for the nowPlaying metadata view
     *
     * @return the ActionSheetMetadata
     */
    override fun getNowPlayingMetadata(): ActionSheetMetadata {
        // Null title and artist become empty strings; the image URL, error URL and error resource
        // may still be null.
        return ActionSheetMetadata(
            trackArtUrl.value,
            trackArtErrorUrl.value,
            trackArtErrorRes.value,
            trackTitle.value ?: "",
            trackArtist.value ?: ""
        )
    }

    /**
     * Initialise the view model
     *
     * @param slide - HeroSlide
     */
    fun init(slide: HeroSlide) {
        this.slide = slide

        // Check if favourite tracks are enabled
        trackRatingEnabled = TemplateAppCore.getCurrentStationFeaturesByType(FAVOURITES).isNotEmpty()
        // The favourite button is shown exactly when the station has at least one `FAVOURITES`
        // feature.
        trackFavouriteVisible.value = trackRatingEnabled

        // If favourite tracks are enabled start listening
        if (trackRatingEnabled) {
            FavouriteTracksRepo.startObservingFavouriteTracks(
                favouriteTracksObserver
            )
        }

        // Setup the now playing track details
        // Listen for changes to the now playing
        updateNowPlaying(TracksFeedRepo.currentNowPlaying)
        // The current value was applied just above, so the view is filled before the first change
        // arrives.
        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver)
    }

    /**
     * On cleared
     *
     */
    override fun onCleared() {
        super.onCleared()
        // Called even when favourites were disabled and observing never started.
        FavouriteTracksRepo.stopObservingFavouriteTracks(
            favouriteTracksObserver
        )
        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
    }

    /**
     * On more option selected
     *
     */
    fun onMoreOptionSelected() {
        getView()?.onOptionSelected(MORE)
    }

    /**
     * On Track Favourite Toggle
     *
     */
    fun onTrackFavouriteToggle() {
        // Does nothing without both a current activity and a track. On success it flips the local
        // flag rather than re-reading the repo; a null `isFavourite` stays null.
        CurrentActivityProvider.currentActivity?.let { a ->
            track?.let { t ->
                FavouriteTracksRepo.toggleFavouriteTrack(a, t) { error ->
                    if (!error) isFavourite.value = isFavourite.value?.not()
                }
            }
        }
    }

    /**
     * On track liked
     *
     */
    fun onTrackLiked() {
        getView()?.onOptionSelected(LIKE)
    }

    /**
     * The view interface
     *
     */
    interface View2 : BaseViewModel2.View {
        /**
         * Makes the generic binding a no-op, so views bind through the typed overload below.
         */
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: Tracks1VM) {}
        fun onOptionSelected(optionType: OptionType)
    }
}
