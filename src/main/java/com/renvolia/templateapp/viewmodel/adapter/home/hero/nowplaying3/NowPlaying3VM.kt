/*
 * Drives a now-playing hero slide by turning the metadata state, the current schedule show, the
 * track feed and the player's current service into LiveData fields that a bound view reads. init
 * stores the slide and wraps the current service in a PlaybackViewModel. It then registers
 * observers on MetaDataRepo, TemplateAppCore, ScheduleFeedRepo and the player, and on
 * FavouriteTracksRepo when the station has a favourites feature; onCleared removes them again.
 * Hero-state and service changes lead to refresh, which rewrites the visibility, text and image
 * fields and rebuilds the action sheet metadata, while progress and favourite updates write their
 * own fields directly. player and strings must be assigned before init, because init and refresh
 * read them.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3

import actionsheet.ActionSheetMetadata
import activity.CurrentActivityProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.nowplaying.NowPlayingBase as BaseAdapterViewModel
import base.BaseViewModel2
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.base.player.ServiceMetaData
import com.renvolia.framework.base.player.SourceType
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack
import com.renvolia.templateapp.view.view.OptionType
import favourites.FavouriteTracksRepo
import app.playback.PlaybackViewModel
import playback.Playable
import playback.PlaybackSource
import playback.PlayerEventListener
import playback.PlayerListener
import resources.FeatureImageResource as FeatureResource
import resources.ResourceIdResolver as FeedItemResource
import hero.HeroIcon as HeroThemeResource
import app.theme.HeroIconColor
import app.theme.PrimaryColor

class NowPlaying3VM : BaseAdapterViewModel<NowPlaying3VM.View>() {

    /**
     * onOptionSelected is the only member without a default body, and onMoreOptionSelected calls
     * it with OptionType.MORE.
     */
    interface View : BaseViewModel2.View {
        override fun bindData(data: ViewModel) {}
        fun bindData(vm: NowPlaying3VM) {}
        fun onOptionSelected(type: OptionType)
    }

    // app core
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor
    lateinit var heroIconColor: HeroIconColor

    // slide
    var slide: Startup.Station.Feature.HeroSlide? = null

    // player
    lateinit var player: Player2

    // player state
    var track: TrackType? = null

    /**
     * Set once in init from whether the station has any FAVOURITES feature. It controls the
     * favourite button in the live branch of refresh and whether the favourites observer is
     * registered.
     */
    private var favouritesAvailable = false

    private var metadata: ActionSheetMetadata? = null

    /**
     * Returns the metadata built by the last refresh that reached a state branch, and falls back
     * to the base implementation until then.
     */
    override fun getNowPlayingMetadata(): ActionSheetMetadata = metadata ?: super.getNowPlayingMetadata()

    /**
     * Starts as STATE_UNKNOWN, so refresh calls from the service observer return early until
     * heroStateObserver has delivered a state. init passes the repository's current state to
     * refresh without storing it here.
     */
    private var metaDataState = MetaDataState.STATE_UNKNOWN
    private val heroStateObserver = Observer<MetaDataState> {
        metaDataState = it
        refresh(metaDataState)
    }
    /**
     * The service metadata value is ignored; a change only triggers refresh with the cached state.
     */
    private val currentServiceObserver = Observer<ServiceMetaData?> { refresh(metaDataState) }
    /**
     * Episode progress goes straight into showProgress, independent of refresh.
     */
    private val episodeProgressObserver = Observer<Int> {
        showProgress.value = it
    }

    private val playerEventListener =
        object : PlayerEventListener {
            override fun playerEventReceived(evt: AIMPlayerEvent) {
                // Only PROGRESS events from IP_OD sources are handled. The value is read from the
                // event data under "progress" and becomes 0 when the data is null.
                when (evt.type) {
                    SourceType.IP_OD -> when (evt.event) {
                        AIMPlayerEvent.PlayerEvent.PROGRESS -> {
                            odProgress.value = evt.data?.getInt("progress", 0) ?: 0
                        }
                        else -> {}
                    }
                    else -> {}
                }
            }
        }

    private val serviceChangeListener =
        object : PlayerListener {
            // A null playable is ignored entirely. Otherwise the playback VM is replaced, and
            // odProgress is seeded from the player's current progress so it doesn't wait for the
            // next PROGRESS event before the hero refreshes.
            override fun onServiceChanged(playable: Playable?) {
                playable?.let {
                    updatePlayableItem(it)
                    odProgress.value = it.player.progress
                    refresh(metaDataState)
                }
            }
            override fun onSourceChanged(source: PlaybackSource?) {}
        }

    /**
     * Clears the previous PlaybackViewModel before replacing it, so only one is live at a time.
     * The new one gets the playable as a one-item list and this VM's player.
     */
    private fun updatePlayableItem(p: Playable) =
        playableItemVM.value?.let {
            it.onCleared()
        }.also {
            playableItemVM.value = PlaybackViewModel().apply {
                init(p, listOf(p), this@NowPlaying3VM.player)
            }
        }

    /**
     * These fields are written by refresh and the listeners and read by the bound view.
     */
    val trackLytVisible = MutableLiveData<Boolean>()
    val showLytVisible = MutableLiveData<Boolean>()
    val progressPanelVisible = MutableLiveData<Boolean>()
    val onAirLytVisible = MutableLiveData<Boolean>()
    val defaultPlayButtonVisible = MutableLiveData<Boolean>()
    val playbackType = MutableLiveData<String>()
    val trackTitle = MutableLiveData<String>()
    val trackSubTitle = MutableLiveData<String>()
    val showTitle = MutableLiveData<String>()
    val onAirTime = MutableLiveData<String>()
    val trackArtworkUrl = MutableLiveData<String>()
    val trackArtworkErrorUrl = MutableLiveData<String>()
    val showArtworkUrl = MutableLiveData<String>()
    val showArtworkErrorUrl = MutableLiveData<String>()
    val heroBackgroundUrl = MutableLiveData<String>()
    val heroBackgroundErrorUrl = MutableLiveData<String>()
    val heroBackgroundErrorRes = MutableLiveData<Int>()
    val heroBackgroundBlur = MutableLiveData<Boolean>()
    var area = MutableLiveData<String>()
    /**
     * Owned by this VM: cleared when replaced and in onCleared.
     */
    val playableItemVM = MutableLiveData<PlaybackViewModel?>()

    val isFavourite = MutableLiveData<Boolean>()
    val trackFavouriteVisible = MutableLiveData<Boolean>()

    val live = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Int>()
    val odProgress = MutableLiveData<Int>()
    val descriptionAvailable = MutableLiveData<Boolean>()

    /**
     * slide must be stored before refresh, because the state branches use slide.url as a fallback
     * image. The immediate refresh fills the fields before any observer fires.
     */
    fun init(slide: Startup.Station.Feature.HeroSlide) {
        this.slide = slide
        player.currentService?.let { updatePlayableItem(it) }
        // Computed before the first refresh, because the live branch copies it into
        // trackFavouriteVisible.
        favouritesAvailable = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        refresh(MetaDataRepo.currentMetaDataState)
        MetaDataRepo.startObservingHeroState(heroStateObserver)
        TemplateAppCore.startObservingCurrentServiceMetaData(currentServiceObserver)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(episodeProgressObserver)
        player.addPlayerEventListener(playerEventListener)
        player.addServiceChangeListener(serviceChangeListener)
        // Registration is conditional, but onCleared unregisters the favourites observer
        // unconditionally.
        if (favouritesAvailable) FavouriteTracksRepo.startObservingFavouriteTracks(favouriteTracksObserver)
    }

    /**
     * Undoes each registration made in init and clears the owned playback VM.
     */
    override fun onCleared() {
        super.onCleared()
        playableItemVM.value?.let {
            it.onCleared()
        }
        MetaDataRepo.stopObservingHeroState(heroStateObserver)
        TemplateAppCore.stopObservingCurrentServiceMetaData(currentServiceObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(episodeProgressObserver)
        player.removePlayerEventListener(playerEventListener)
        player.removeServiceChangeListener(serviceChangeListener)
        FavouriteTracksRepo.stopObservingFavouriteTracks(favouriteTracksObserver)
    }

    // updates all hero fields for the given metadata state
    private fun refresh(state: MetaDataState) {
        // An unknown state leaves every field at its previous value.
        if (state == MetaDataState.STATE_UNKNOWN) return

        val live = MetaDataRepo.isLive(state)
        val trackNowPlaying = MetaDataRepo.trackNowPlaying(state)
        val showOn = MetaDataRepo.isShowOn(state)
        val show = ScheduleFeedRepo.getCurrentShow()
        val nowPlaying = TracksFeedRepo.currentNowPlaying

        this.live.value = live

        // showTitle is null unless a show is on, while onAirTime is set whenever a current show
        // exists.
        this.showTitle.value = if (showOn) show?.episodeTitle else null
        onAirTime.value = show?.getTime()

        area.value = TemplateAppCore.currentArea?.name

        // track becomes the current now-playing item, even when that is null. isFavourite is only
        // updated for a non-null item, so it keeps its old value otherwise.
        TracksFeedRepo.currentNowPlaying?.let {
            isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it)
            it
        }.also {
            track = it
        }

        val stationId = TemplateAppCore.currentStation?.stationId

        when (state) {
            // Show layout with a progress panel and no track texts. The show's widescreen image
            // serves as both artwork and blurred background, with the slide URL and the theme 2
            // hero icon as fallbacks. The metadata reads showTitle and onAirTime, which were
            // assigned above.
            MetaDataState.STATE_THREE -> {
                trackFavouriteVisible.value = false
                trackLytVisible.value = false
                showLytVisible.value = true
                progressPanelVisible.value = true
                defaultPlayButtonVisible.value = false

                // show image
                showArtworkUrl.value = show?.widescreenImage
                showArtworkErrorUrl.value = slide?.url ?: ""

                // background
                heroBackgroundUrl.value = show?.widescreenImage
                heroBackgroundErrorUrl.value = slide?.url ?: ""
                heroBackgroundErrorRes.value = if (stationId != null) HeroThemeResource(stationId, Startup.HeroType.NOW_PLAYING_THEME_2).resourceId else null
                heroBackgroundBlur.value = true

                trackTitle.value = ""
                trackSubTitle.value = ""

                metadata = ActionSheetMetadata(
                    tileImageUrlNormal = showArtworkUrl.value,
                    tileImageUrlError = showArtworkErrorUrl.value,
                    null,
                    title = showTitle.value ?: "",
                    subTitle = onAirTime.value ?: ""
                )
            }

            // Only the default play button is shown. The background is the unblurred slide image
            // with the theme 3 icon as fallback, and the action sheet metadata is emptied.
            MetaDataState.STATE_FOUR -> {
                trackFavouriteVisible.value = false
                trackLytVisible.value = false
                showLytVisible.value = false
                progressPanelVisible.value = false
                defaultPlayButtonVisible.value = true

                heroBackgroundErrorUrl.value = slide?.url ?: ""
                heroBackgroundErrorRes.value = if (stationId != null) HeroThemeResource(stationId, Startup.HeroType.NOW_PLAYING_THEME_3).resourceId else null
                heroBackgroundUrl.value = slide?.url
                heroBackgroundBlur.value = false

                trackTitle.value = ""
                trackSubTitle.value = ""

                metadata = ActionSheetMetadata(
                    tileImageUrlNormal = null,
                    tileImageUrlError = null,
                    null,
                    title = "",
                    subTitle = ""
                )
            }

            else -> {
                // Every other state shows the track layout, filled either from the live
                // now-playing track or from the on-demand service.
                trackLytVisible.value = true
                showLytVisible.value = false
                defaultPlayButtonVisible.value = false

                // live
                if (live) {
                    // Live: artwork and blurred background come from the now-playing track image.
                    // The default TRACK feature image is the fallback URL, and the resource of the
                    // first TRACK feature is the fallback drawable.
                    val defaultTrackImage = TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.TRACK)
                    trackFavouriteVisible.value = favouritesAvailable
                    trackArtworkUrl.value = nowPlaying?.trackImageUrl
                    trackArtworkErrorUrl.value = defaultTrackImage ?: ""
                    heroBackgroundUrl.value = nowPlaying?.trackImageUrl
                    // let runs even when no TRACK feature exists, so heroBackgroundErrorRes is
                    // then set to null rather than left as before.
                    TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.TRACK).firstOrNull()?.id.let {
                        heroBackgroundErrorRes.value = if (stationId != null && it != null) FeatureResource(stationId, it).resourceId else null
                    }
                    heroBackgroundErrorUrl.value = defaultTrackImage ?: ""
                    heroBackgroundBlur.value = true
                    trackTitle.value = nowPlaying?.trackTitle
                    trackSubTitle.value = nowPlaying?.trackArtist
                    progressPanelVisible.value = false
                }

                // od
                else {
                    // A current service that is neither an ODItem nor an Episode changes no
                    // further fields here, so earlier values remain.
                    trackFavouriteVisible.value = false
                    when (player.currentService) {
                        is ODItem -> {
                            (player.currentService as ODItem).run {
                                val image = imageUrl
                                trackArtworkUrl.value = image ?: ""
                                // Fallbacks come from the feed thumbnail. The drawable fallback
                                // needs the station, feature and feed ids all present, and is null
                                // otherwise.
                                trackArtworkErrorUrl.value = feed.thumbnailImageUrl
                                heroBackgroundUrl.value = image ?: ""
                                heroBackgroundErrorUrl.value = feed.thumbnailImageUrl
                                val featureId = feature.id
                                val feedId = feed.id
                                heroBackgroundErrorRes.value =
                                    if (null != stationId && featureId != null && feedId != null) FeedItemResource(stationId, featureId, feedId).resourceId else null
                                heroBackgroundBlur.value = true
                                trackTitle.value = title
                                trackSubTitle.value = description
                                progressPanelVisible.value = true
                            }
                        }

                        is Episode -> {
                            (player.currentService as Episode).run {
                                val image = imageUrl
                                trackArtworkUrl.value = image ?: ""
                                trackArtworkErrorUrl.value = TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.SCHEDULE)
                                heroBackgroundUrl.value = image ?: ""
                                heroBackgroundErrorUrl.value = TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.SCHEDULE)
                                // Uses the first SCHEDULE feature and the current station id,
                                // giving null if either is missing.
                                heroBackgroundErrorRes.value =
                                    TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()?.id?.let { id ->
                                        TemplateAppCore.currentStation?.stationId?.let { FeatureResource(it, id).resourceId }
                                    }
                                heroBackgroundBlur.value = true
                                trackTitle.value = title
                                trackSubTitle.value = description
                            }
                        }
                    }
                }

                // Built from the LiveData values written just above, so the action sheet matches
                // what the hero shows.
                metadata = ActionSheetMetadata(
                    tileImageUrlNormal = trackArtworkUrl.value,
                    tileImageUrlError = trackArtworkErrorUrl.value,
                    null,
                    title = trackTitle.value ?: "",
                    subTitle = trackSubTitle.value ?: ""
                )
            }
        }

        // The on-air layout is visible only in STATE_ONE.
        onAirLytVisible.value = MetaDataState.STATE_ONE == state

        // For example, live = true with trackNowPlaying = false gives the on-air label. Any other
        // combination, including on-demand, gives the now-playing label.
        playbackType.value = if (live && !trackNowPlaying) strings.schedule_programme_onair else strings.schedule_programme_nowplaying

        // Uses the cached metaDataState rather than the state argument.
        TemplateAppCore.getHeroSlideDescription(metaDataState).let {
            descriptionAvailable.value = !(it.isNullOrEmpty())
        }
    }

    fun onMoreOptionSelected() {
        // Does nothing while no view is attached.
        getView()?.onOptionSelected(OptionType.MORE)
    }

    /**
     * The emitted list is ignored; the repository is asked again about the currently held track.
     */
    val favouriteTracksObserver = Observer<MutableList<FavouriteTrack>> { tracks ->
        track?.let {
            isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it)
        }
    }

    // favourite | unfavourite track
    fun onTrackFavouriteToggle() {
        // Needs both a current activity and a track, and does nothing without either.
        CurrentActivityProvider.currentActivity?.run {
            track?.let { track ->
                FavouriteTracksRepo.toggleFavouriteTrack(this, track) {
                    // When the callback reports false, isFavourite is inverted locally, and a null
                    // value stays null.
                    if (!it) isFavourite.value = isFavourite.value?.let { !it }
                }
            }
        }
    }
}
