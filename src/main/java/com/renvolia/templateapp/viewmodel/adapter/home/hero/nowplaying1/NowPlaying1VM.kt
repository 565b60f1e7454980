/*
 * A view model for a "now playing" hero panel. It turns the current metadata state, the scheduled
 * show, the track feed's now-playing entry and the player's current service into LiveData fields
 * that a bound View reads. init stores the slide and checks whether favourites exist, then runs a
 * first refresh and registers observers and player listeners, all of which onCleared removes. A
 * hero state change, a service metadata change or a service change each lead to refresh, which
 * recomputes every display field from one metadata state. On-demand progress comes separately from
 * player events, and favourite status comes from the favourite tracks feed.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import actionsheet.ActionSheetMetadata

import com.renvolia.framework.base.player.Player2 as AIMPlayer
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.ServiceMetaData as ServiceMeta
import com.renvolia.framework.base.player.SourceType
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages.Language
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_FIVE
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_FOUR
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_ONE
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_SIX
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_THREE
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_TWO
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_UNKNOWN
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.FeatureType.SCHEDULE
import com.renvolia.templateapp.core.startup.Startup.FeatureType.TRACK
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.styles.Styles.Style
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.view.view.OptionType.MORE
import com.renvolia.templateapp.view.view.OptionType.MORE_INFO

import app.theme.HeroIconColor
import app.theme.PrimaryColor

import app.nowplaying.NowPlayingBase

import favourites.FavouriteTracksRepo

import activity.CurrentActivityProvider

import resources.ResourceIdResolver as FeatureHeroResource
import resources.FeatureImageResource as ScheduleHeroResource
import hero.HeroIcon as ThemeHeroResource

import base.BaseViewModel2

import playback.PlaybackSource
import playback.Playable
import playback.PlayerEventListener
import playback.PlayerListener

/**
 * strings supplies the two playback type labels. player is both read during refresh and used to
 * register listeners in init, and onCleared removes those listeners from whatever instance the
 * field holds then.
 */
class NowPlaying1VM constructor(
    var strings: Language.Strings,
    var style: Style,
    var primaryColor: PrimaryColor,
    var heroIconColor: HeroIconColor,
    var player: AIMPlayer
) : NowPlayingBase<NowPlaying1VM.View>() {

    /**
     * Holds the track feed's now-playing entry as of the last refresh, or null when the feed has
     * none. It is the track that favourite lookups and onTrackFavouriteToggle act on.
     */
    var track: TrackType? = null
    /**
     * Set once in init to true when the current station has any FAVOURITES feature. It gates the
     * favourite toggle's visibility and whether the favourite tracks observer is registered.
     */
    private var favouritesAvailable: Boolean = false

    /**
     * Its url is the hero image when there is no metadata, and it is the error image when a live
     * show is on.
     */
    var slide: HeroSlide? = null
    /**
     * Last state received through onHeroStateChanged, which service-meta and service-change
     * refreshes reuse. init's first refresh does not write it, so it stays STATE_UNKNOWN, and
     * those refreshes return early, until the hero state observer fires.
     */
    private var metaDataState: MetaDataState = STATE_UNKNOWN

    /**
     * These fields are assigned through value, which LiveData only allows on the main thread, so
     * refresh and every listener here must run there.
     */
    val progressPanelVisible = MutableLiveData<Boolean>()
    val artWorkVisible = MutableLiveData<Boolean>()
    val subTitleVisible = MutableLiveData<Boolean>()
    val titleMaxLines = MutableLiveData<Int>()
    val titleVisible = MutableLiveData<Boolean>()
    val playbackTypeVisible = MutableLiveData<Boolean>()
    val moreInfoVisible = MutableLiveData<Boolean>()
    val playbackType = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val subTitle = MutableLiveData<String>()
    val heroArtUrl = MutableLiveData<String>()
    val heroArtErrorUrl = MutableLiveData<String>()
    val heroArtErrorRes = MutableLiveData<Int?>()
    val heroBackgroundBlur = MutableLiveData<Boolean>()
    val live = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Int>()
    val odProgress = MutableLiveData<Int>()
    val descriptionAvailable = MutableLiveData<Boolean>()

    /**
     * The observers are kept in fields so that onCleared can unregister the same instances.
     */
    private val heroStateObserver = Observer<MetaDataState> { onHeroStateChanged(it) }
    private val serviceMetaObserver = Observer<ServiceMeta?> { onServiceMetaChanged(it) }
    private val episodeProgressObserver = Observer<Int> { setShowProgress(it) }
    private val playerEventListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: AIMPlayerEvent) {
            // Only PROGRESS events from on-demand IP sources update odProgress. A missing bundle
            // or progress key gives 0.
            if (evt.type == SourceType.IP_OD && evt.event == AIMPlayerEvent.PlayerEvent.PROGRESS) {
                odProgress.value = evt.data?.getInt("progress", 0) ?: 0
            }
        }

    }
    private val serviceChangeListener = object : PlayerListener {
        // Source changes are ignored; only service changes refresh the panel.
        override fun onSourceChanged(source: PlaybackSource?) {
        }

        override fun onServiceChanged(playable: Playable?) {
            // Seeds odProgress from the player before the next progress event, then redraws with
            // the stored state.
            odProgress.value = player.progress
            refresh(metaDataState)
        }
    }

    /////////////////////////////////////////

    val trackFavouriteVisible = MutableLiveData<Boolean>()
    val isFavourite = MutableLiveData<Boolean?>()

    /**
     * The list itself is unused; favourite status is re-read from the repo for the current track.
     */
    val favouriteTracksObserver = Observer<List<FavouriteTrack>> {
        onFavouriteTracksChanged(it)
    }

    private fun setShowProgress(value: Int) {
        showProgress.value = value
    }

    private fun onFavouriteTracksChanged(tracks: List<FavouriteTrack>) {
        track?.let {
            // With no current track, isFavourite keeps its previous value.
            isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it)
        }
    }

    private fun onHeroStateChanged(heroState: MetaDataState) {
        metaDataState = heroState
        refresh(heroState)
    }

    private fun onServiceMetaChanged(serviceMeta: ServiceMeta?) {
        refresh(metaDataState)
    }

    private fun refresh(state: MetaDataState) {
        // An unknown state leaves every field as it was.
        if (state == STATE_UNKNOWN) return
        val isLive = MetaDataRepo.isLive(state)
        val isTrackNowPlaying = MetaDataRepo.trackNowPlaying(state)
        val isShowOn = MetaDataRepo.isShowOn(state)
        val isThereNoMetaData = MetaDataRepo.isThereNoMetadata(state)
        val isPodcastSelected = MetaDataRepo.isPodcastSelected(state)

        val show = ScheduleFeedRepo.getCurrentShow()
        val nowPlaying = TracksFeedRepo.getCurrentNowPlaying()
        val service = player.currentService

        live.value = isLive
        // Re-reads the feed instead of using nowPlaying. isFavourite is updated only when a track
        // exists.
        track = TracksFeedRepo.getCurrentNowPlaying()
            ?.also { isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it) }
        // For example, a live state with a track playing on a station with favourites shows the
        // toggle, and any false input hides it.
        trackFavouriteVisible.value = isLive
                && favouritesAvailable
                && isTrackNowPlaying

        // Progress and More Info are shown for a show on air or a selected podcast.
        progressPanelVisible.value = isShowOn || isPodcastSelected
        artWorkVisible.value = state == STATE_TWO ||
                state == STATE_FIVE ||
                state == STATE_SIX
        titleMaxLines.value = if (isLive) 1 else 2
        playbackTypeVisible.value = !isThereNoMetaData
        // A live show, or live with no track, reads as on air. A live track, or any non-live
        // state, reads as now playing.
        playbackType.value = if (isLive && (isShowOn || !isTrackNowPlaying)) strings.schedule_programme_onair else strings.schedule_programme_nowplaying

        // Live with no show gives the track title, and a live show gives the episode title. When
        // not live, a selected podcast gives the service title, otherwise null, which hides the
        // title.
        title.value = if (isLive) {
            if (!isShowOn) {
                nowPlaying?.trackTitle
            } else {
                show?.episodeTitle
            }
        } else {
            if (isPodcastSelected) {
                player.currentService?.title
            } else {
                null
            }
        }
        titleVisible.value = !title.value.isNullOrEmpty()

        subTitle.value = if (isLive) {
            if (isShowOn) {
                // The subtitle is the show's time for a live show and the artist for a live track.
                // It is null when not live.
                show?.let { it.getTime() }
            } else {
                nowPlaying?.trackArtist
            }
        } else {
            null
        }
        subTitleVisible.value = !subTitle.value.isNullOrEmpty()

        // The slide image and theme resource are the fallbacks unless the metadata provides better ones
        var slideUrl = slide?.url
        val currentStation = TemplateAppCore.getCurrentStation()
        val currentStationId = currentStation?.stationId

        var defaultDrawable: Int? = null
        currentStationId?.let {
            defaultDrawable = ThemeHeroResource(it, Startup.HeroType.NOW_PLAYING_THEME_1).resourceId
        }
        // With no metadata the slide image is used. Otherwise the choice follows the same live,
        // show and podcast split as the title, and it can end up null.
        heroArtUrl.value = if (isThereNoMetaData) {
            slideUrl
        } else {
            if (isLive) {
                if (isShowOn) {
                    show?.widescreenImage
                } else {
                    nowPlaying?.trackImageUrl
                }
            } else {
                if (isPodcastSelected) {
                    player.currentService?.imageUrl
                } else {
                    null
                }
            }
        }
        // The error image is the default TRACK image for a live track and the slide for a live
        // show. When not live, an ODItem service gives its feed thumbnail and an Episode service
        // gives the default SCHEDULE image.
        heroArtErrorUrl.value = if (!isThereNoMetaData) {
            if (isLive) {
                if (!isShowOn) {
                    TemplateAppCore.getDefaultFeatureImage(TRACK)
                } else {
                    slideUrl
                }
            } else {
                if (service is ODItem) {
                    service.feed.thumbnailImageUrl
                } else if (service is Episode) {
                    TemplateAppCore.getDefaultFeatureImage(SCHEDULE)
                } else {
                    null
                }
            }
        } else {
            slideUrl
        }
        // The drawable fallback matches the url fallback case by case, and it is null wherever a
        // needed id is missing.
        heroArtErrorRes.value = if (!isThereNoMetaData) {
            if (isLive) {
                if (!isShowOn) {
                    TemplateAppCore.getDefaultFeatureImageRes(TRACK)
                } else {
                    defaultDrawable
                }
            } else {
                if (service is ODItem) {
                    val featureId = service.feature.id
                    val feedId = service.feed.id
                    // The feature drawable needs the station, feature and feed ids; if any is
                    // null, no drawable is set.
                    if (currentStationId != null && featureId != null && feedId != null) {
                        FeatureHeroResource(
                            currentStationId, featureId, feedId
                        ).resourceId
                    } else {
                        null
                    }
                } else if (service is Episode) {
                    // Only the station's first SCHEDULE feature is used.
                    val scheduleFeatureId =
                        TemplateAppCore.getCurrentStationFeaturesByType(SCHEDULE)
                            .firstOrNull()?.id
                    val stationId =
                        if (scheduleFeatureId != null) TemplateAppCore.getCurrentStation()?.stationId else null
                    if (scheduleFeatureId != null && stationId != null) {
                        ScheduleHeroResource(stationId, scheduleFeatureId).resourceId
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        } else {
            defaultDrawable
        }
        // The background is blurred in every state except ONE, THREE and FOUR.
        heroBackgroundBlur.value = state != STATE_ONE && state != STATE_THREE && state != STATE_FOUR
        moreInfoVisible.value = isShowOn || isPodcastSelected
        // Reads the metaDataState field rather than the state argument, so on init's first refresh
        // it checks STATE_UNKNOWN.
        descriptionAvailable.value = !TemplateAppCore.getHeroSlideDescription(
            metaDataState = metaDataState
        ).isNullOrEmpty()
    }

    /**
     * Gives the action sheet the current hero image fields, with empty strings in place of a null
     * title or subtitle.
     */
    override fun getNowPlayingMetadata(): ActionSheetMetadata {
        return ActionSheetMetadata(
            heroArtUrl.value, heroArtErrorUrl.value, heroArtErrorRes.value, title.value ?: "", subTitle.value ?: ""
        )
    }

    fun init(slide: HeroSlide) {
        this.slide = slide
        // favouritesAvailable must be set before a refresh can show the favourite toggle, so it is
        // set before the first one.
        TemplateAppCore.getCurrentStationFeaturesByType(FeatureType.FAVOURITES)
            .let { favouritesAvailable = it.isNotEmpty() }
        // The first draw uses the repo's current state, so the panel is filled before any observer
        // fires.
        refresh(MetaDataRepo.getCurrentMetaDataState())
        MetaDataRepo.startObservingHeroState(heroStateObserver)
        TemplateAppCore.startObservingCurrentServiceMetaData(serviceMetaObserver)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(episodeProgressObserver)
        player.addPlayerEventListener(playerEventListener)
        player.addServiceChangeListener(serviceChangeListener)

        // Registered only when favourites exist, while onCleared unregisters it regardless.
        if (favouritesAvailable) FavouriteTracksRepo.startObservingFavouriteTracks(
            favouriteTracksObserver
        )
    }

    override fun onCleared() {
        super.onCleared()
        MetaDataRepo.stopObservingHeroState(heroStateObserver)
        TemplateAppCore.stopObservingCurrentServiceMetaData(serviceMetaObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(episodeProgressObserver)
        player.removePlayerEventListener(playerEventListener)
        player.removeServiceChangeListener(serviceChangeListener)
        FavouriteTracksRepo.stopObservingFavouriteTracks(favouriteTracksObserver)
    }

    fun onMoreInfoSelected() {
        this.view?.onOptionSelected(MORE_INFO)
    }

    fun onMoreOptionSelected() {
        this.view?.onOptionSelected(MORE)
    }

    /**
     * Needs both a current activity and a current track, or it does nothing. On failure the
     * callback inverts isFavourite, and a null value stays null.
     */
    fun onTrackFavouriteToggle() {
        CurrentActivityProvider.currentActivity?.let {
            track?.let { track ->
                FavouriteTracksRepo.toggleFavouriteTrack(it, track) { success ->
                    if (!success) isFavourite.value = isFavourite.value?.not()
                }
            }
        }
    }

    /////////////////////////////////////////

    interface View : BaseViewModel2.View {

        /**
         * The untyped bindData does nothing by default; views bind through the NowPlaying1VM
         * overload. Implementers must supply onOptionSelected, which receives MORE_INFO or MORE.
         */
        override fun bindData(data: ViewModel) {}

        fun bindData(vm: NowPlaying1VM) {}

        fun onOptionSelected(option: OptionType)

    }

}
