/*
 * Drives a home hero card that shows what is playing. It exposes LiveData fields for the layout
 * and fills them from the metadata state, the current schedule episode, the current track and the
 * player's current service. init wires the child options view model, does a first refresh and then
 * registers a player listener and three observers; onCleared removes them all. Every later trigger
 * runs refresh with the last stored state, which picks a layout and rebuilds the metadata handed
 * to the action sheet. The lateinit strings and player must be set before init.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.base.player.ServiceMetaData as ServiceMetadata
import com.renvolia.framework.player.Player
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_FOUR
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_SIX
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_THREE
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_TWO
import com.renvolia.templateapp.core.metadata.MetaDataState.STATE_UNKNOWN
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType.SCHEDULE
import com.renvolia.templateapp.core.startup.Startup.FeatureType.TRACK
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import app.theme.PrimaryColor
import actionsheet.ActionSheetMetadata
import app.nowplaying.NowPlayingBase
import resources.FeatureImageResource as FeatureResource
import hero.HeroIcon as HeroThemeResource
import resources.ResourceIdResolver as ODFeatureResource
import base.BaseViewModel2
import playback.PlaybackSource
import playback.Playable
import playback.PlayerListener

class NowPlaying2VM : NowPlayingBase<NowPlaying2VM.HeroView>(), HomeHeroOptionsVM.View2 {

    /**
     * bindData has an empty default, so a view only has to implement onOptionSelected.
     */
    interface HeroView : BaseViewModel2.View {
        fun bindData(vm: NowPlaying2VM) {}

        fun onOptionSelected(type: OptionType, heroSlide: Startup.Station.Feature.HeroSlide?)
    }

    /**
     * Receives option taps from heroOptionsVM, since init registers this class as its view, and
     * passes them on; with no view attached the tap is dropped.
     */
    override fun onOptionSelected(type: OptionType, heroSlide: Startup.Station.Feature.HeroSlide?) {
        getView()?.onOptionSelected(type, heroSlide)
    }

    lateinit var style: Styles.Style
    /**
     * Read by refresh for the playback label, so it must be set before init runs the first
     * refresh.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor
    /**
     * Both init and onCleared use this; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var player: Player2

    /**
     * Set by init; its url is the background in STATE_FOUR and the fallback image url in
     * STATE_FOUR and STATE_THREE.
     */
    var slide: Startup.Station.Feature.HeroSlide? = null

    /**
     * Stays null, so the base value is returned, until a refresh with a known state has run.
     */
    private var nowPlayingMetadata: ActionSheetMetadata? = null

    /**
     * Only the hero-state observer updates this. The direct refresh in init does not store its
     * state here, so a service change that arrives before the first observer callback finds
     * STATE_UNKNOWN and does nothing.
     */
    private var heroState: MetaDataState = STATE_UNKNOWN

    override fun getNowPlayingMetadata(): ActionSheetMetadata {
        return nowPlayingMetadata ?: super.getNowPlayingMetadata()
    }

    /**
     * refresh calls this child, so init sets it up before the first refresh.
     */
    val heroOptionsVM by ChildAIMViewModelLazy(this, HomeHeroOptionsVM::class)

    /**
     * refresh writes every field here except showProgress, which only onEpisodeProgressChanged
     * writes; they are set through value, so the triggers must run on the main thread.
     */
    val trackLytVisible = MutableLiveData<Boolean>()
    val showLytVisible = MutableLiveData<Boolean>()
    val progressPanelVisible = MutableLiveData<Boolean>()
    val onAirLytVisible = MutableLiveData<Boolean>()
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
    val showProgress = MutableLiveData<Int>()
    val descriptionAvailable = MutableLiveData<Boolean>()

    private val heroStateObserver: Observer<MetaDataState> = Observer { state ->
        onHeroStateChanged(state)
    }

    private val serviceMetadataObserver: Observer<ServiceMetadata> = Observer { serviceMetaData ->
        onServiceMetadataChanged(serviceMetaData)
    }

    private val episodeProgressObserver: Observer<Int> = Observer { progress ->
        onEpisodeProgressChanged(progress)
    }

    private val serviceChangeListener = object : PlayerListener {
        override fun onSourceChanged(source: PlaybackSource?) {}
        override fun onServiceChanged(service: Playable?) {
            refresh(heroState)
        }
    }

    /**
     * While the stored state is not live, progress is dropped and the bar keeps its last value
     * rather than being cleared.
     */
    private fun onEpisodeProgressChanged(progress: Int) {
        if (MetaDataRepo.isLive(heroState))
            showProgress.value = progress
    }

    private fun onHeroStateChanged(state: MetaDataState) {
        heroState = state
        refresh(heroState)
    }

    /**
     * The payload is ignored, because refresh reads current data from the repositories and the
     * player itself.
     */
    private fun onServiceMetadataChanged(serviceMetaData: ServiceMetadata?) {
        refresh(heroState)
    }

    private fun refresh(state: MetaDataState) {

        // don't change hero card until initial state is received
        if (state == STATE_UNKNOWN) return

        val isLive = MetaDataRepo.isLive(state)
        val isTrack = MetaDataRepo.trackNowPlaying(state)

        val isShowOn = MetaDataRepo.isShowOn(state)
        val currentEpisode = ScheduleFeedRepo.getCurrentShow()
        val currentTrack = TracksFeedRepo.currentNowPlaying
        val stationId = TemplateAppCore.currentStation?.stationId

        // SHOW INFO
        showTitle.value = if (isShowOn && (currentEpisode != null)) currentEpisode.episodeTitle else null
        // onAirTime is filled whenever an episode exists, even when showTitle is null because no
        // show is on.
        onAirTime.value = if (currentEpisode != null) currentEpisode.getTime() else null

        // STATE_FOUR and STATE_THREE get their own layouts; every other known state, live or not,
        // uses the track layout.
        when (state) {
            // Only the unblurred slide image is shown; the station's themed hero resource is the
            // last fallback, or null when no station is current.
            STATE_FOUR -> {
                trackLytVisible.value = false
                showLytVisible.value = false
                progressPanelVisible.value = false

                heroBackgroundUrl.value = slide?.url
                heroBackgroundBlur.value = false
                heroBackgroundErrorUrl.value = slide?.url ?: ""
                heroBackgroundErrorRes.value = stationId?.let {
                    HeroThemeResource(
                            it,
                            Startup.HeroType.NOW_PLAYING_THEME_2
                    ).resourceId
                }

                trackTitle.value = ""
                trackSubTitle.value = ""

                // Titles are empty strings rather than null, and the three image fields are null.
                nowPlayingMetadata = ActionSheetMetadata(null, null, null, "", "")
            }
            // The episode's widescreen image serves as both artwork and blurred background, with
            // the slide url as fallback.
            STATE_THREE -> {
                trackLytVisible.value = false
                showLytVisible.value = true
                progressPanelVisible.value = true

                showArtworkUrl.value = currentEpisode?.widescreenImage
                showArtworkErrorUrl.value = slide?.url ?: ""
                heroBackgroundUrl.value = currentEpisode?.widescreenImage
                heroBackgroundErrorUrl.value = slide?.url ?: ""
                heroBackgroundErrorRes.value = stationId?.let {
                    HeroThemeResource(
                            it,
                            Startup.HeroType.NOW_PLAYING_THEME_2
                    ).resourceId
                }
                heroBackgroundBlur.value = true

                trackTitle.value = ""
                trackSubTitle.value = ""

                // Built from the values set just above and from showTitle and onAirTime set at the
                // top, so those assignments must come first.
                nowPlayingMetadata = ActionSheetMetadata(
                        showArtworkUrl.value,
                        showArtworkErrorUrl.value,
                        null,
                        showTitle.value ?: "",
                        onAirTime.value ?: ""
                )
            }
            else -> {

                trackLytVisible.value = true
                showLytVisible.value = false
                progressPanelVisible.value = false

                // Live states show the tracks feed's current track, with the TRACK feature's
                // default image as fallback.
                if (isLive) {
                    val defaultImage = TemplateAppCore.getDefaultFeatureImage(TRACK)

                    // TRACK INFO
                    trackArtworkUrl.value = currentTrack?.trackImageUrl
                    trackArtworkErrorUrl.value = defaultImage ?: ""
                    trackTitle.value = currentTrack?.trackTitle
                    trackSubTitle.value = currentTrack?.trackArtist
                    heroBackgroundUrl.value = currentTrack?.trackImageUrl
                    heroBackgroundErrorUrl.value = defaultImage ?: ""
                    heroBackgroundErrorRes.value = TemplateAppCore.getDefaultFeatureImageRes(TRACK)
                    heroBackgroundBlur.value = true
                } else {
                    // Only ODItem and Episode are handled; for any other service type the track
                    // and background fields keep the values from the previous refresh.
                    when (val currentService = Player.currentService) {
                        is ODItem -> {
                            trackArtworkUrl.value = currentService.imageUrl ?: ""
                            trackArtworkErrorUrl.value = currentService.feed.thumbnailImageUrl
                            trackTitle.value = currentService.title
                            trackSubTitle.value = currentService.description
                            heroBackgroundUrl.value = currentService.imageUrl ?: ""
                            heroBackgroundErrorUrl.value = currentService.feed.thumbnailImageUrl
                            // The null checks run before the !! below, so any missing station,
                            // feature or feed id yields null instead of throwing.
                            heroBackgroundErrorRes.value = if (stationId != null && currentService.feature.id != null && currentService.feed.id != null) {
                                ODFeatureResource(
                                        stationId,
                                        currentService.feature.id!!,
                                        currentService.feed.id!!
                                ).resourceId
                            } else null
                            heroBackgroundBlur.value = true
                        }
                        is Episode -> {
                            trackArtworkUrl.value = currentService.imageUrl ?: ""
                            trackArtworkErrorUrl.value = TemplateAppCore.getDefaultFeatureImage(SCHEDULE)
                            trackTitle.value = currentService.title
                            trackSubTitle.value = currentService.description
                            heroBackgroundUrl.value = currentService.imageUrl ?: ""
                            heroBackgroundErrorUrl.value = TemplateAppCore.getDefaultFeatureImage(SCHEDULE)
                            // Uses the first SCHEDULE feature of the current station; null when
                            // there is no such feature, it has no id, or no station is current.
                            heroBackgroundErrorRes.value = TemplateAppCore.getCurrentStationFeaturesByType(SCHEDULE).firstOrNull()?.id?.let { sId ->
                                TemplateAppCore.currentStation?.stationId?.let { FeatureResource(it, sId).resourceId }
                            }
                            heroBackgroundBlur.value = true
                        }
                    }
                }

                // Reads the track fields written above; with an unhandled service type these are
                // the earlier values.
                nowPlayingMetadata = ActionSheetMetadata(
                        trackArtworkUrl.value,
                        trackArtworkErrorUrl.value,
                        null,
                        trackTitle.value ?: "",
                        trackSubTitle.value ?: ""
                )
            }
        }

        // Hidden for STATE_TWO, STATE_SIX and STATE_FOUR; STATE_THREE, for example, shows it.
        onAirLytVisible.value = !((state == STATE_TWO) || (state == STATE_SIX) || (state == STATE_FOUR))
        // A live state that is not a track state gets the on-air text; a live track state or any
        // non-live state gets the now-playing text.
        playbackType.value = if (isLive && !isTrack) strings.schedule_programme_onair else strings.schedule_programme_nowplaying

        heroOptionsVM.refresh(state)

        // descriptionAvailable?
        val slideDescription = TemplateAppCore.getHeroSlideDescription(state)
        // True only for a non-null, non-empty description: null or "" gives false, while " " gives
        // true.
        descriptionAvailable.value = !(slideDescription == null || slideDescription.isEmpty())
    }

    /**
     * slide is stored and heroOptionsVM gets its view and slide before the first refresh, because
     * refresh reads slide and calls heroOptionsVM.refresh.
     */
    fun init(slide: Startup.Station.Feature.HeroSlide) {
        this.slide = slide

        heroOptionsVM.run {
            setView(this@NowPlaying2VM)
            init(slide)
        }

        // Draws the card from the repository's current state at once instead of waiting for an
        // observer callback.
        refresh(MetaDataRepo.currentMetaDataState)

        // Registered only after the first refresh; onCleared removes this listener and the three
        // observers.
        player.addServiceChangeListener(serviceChangeListener)

        MetaDataRepo.run {
            startObservingHeroState(heroStateObserver)
        }

        TemplateAppCore.run {
            startObservingCurrentServiceMetaData(serviceMetadataObserver)
        }

        ScheduleFeedRepo.run {
            startObservingCurrentEpisodeProgress(episodeProgressObserver)
        }
    }

    /**
     * Removes the same observer and listener instances that init registered, so later repository
     * or player updates no longer reach this view model.
     */
    override fun onCleared() {
        super.onCleared()

        MetaDataRepo.stopObservingHeroState(heroStateObserver)
        TemplateAppCore.stopObservingCurrentServiceMetaData(serviceMetadataObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(episodeProgressObserver)

        player.removeServiceChangeListener(serviceChangeListener)
    }

}
