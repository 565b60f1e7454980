/*
 * Drives the home now-playing hero: its title, artwork with fallbacks, more-info and favourite
 * controls, and an inner PlaybackViewModel for the current service. init builds that child for the
 * current service and checks whether the station has a favourites feature. It then renders once
 * and subscribes to hero state, service metadata, service changes and, only with favourites,
 * favourite tracks. Hero-state and metadata events both end in refresh using the stored heroState.
 * refresh picks one of four branches by state and writes every display LiveData. Service changes
 * swap the child view model, and onCleared unregisters all listeners and clears the child.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import actionsheet.ActionSheetMetadata

import app.playback.PlaybackViewModel
import app.theme.HeroIconColor
import app.theme.PrimaryColor

import com.renvolia.framework.base.player.ServiceMetaData
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.styles.Styles.Style
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack
import com.renvolia.templateapp.view.view.OptionType

import favourites.FavouriteTracksRepo
import activity.CurrentActivityProvider
import base.BaseViewModel2
import app.nowplaying.NowPlayingBase as BaseHeroVM
import resources.FeatureImageResource
import playback.PlaybackSource
import playback.Playable
import playback.PlayerListener

class HomeTwoNowPlayingVM(
        var strings: Strings,
        var style: Style,
        var primaryColor: PrimaryColor,
        var heroIconColor: HeroIconColor
) : BaseHeroVM<HomeTwoNowPlayingVM.HomeTwoNowPlayingView>() {

    /**
     * The bindData overloads default to no-ops, so a view must implement only onOptionSelected.
     */
    interface HomeTwoNowPlayingView : BaseViewModel2.View {
        override fun bindData(viewModel: ViewModel) {}
        fun bindData(vm: HomeTwoNowPlayingVM) {}
        fun onOptionSelected(optionType: OptionType)
    }

    /**
     * The last text written by refresh, read by getNowPlayingMetadata.
     */
    private var currentTitle: String? = null
    private var nowPlayingArtist: String? = null

    /**
     * Set once in init. It decides whether the favourites observer is registered and whether the
     * track branch shows the favourite button.
     */
    private var hasFavourites = false

    var slide: HeroSlide? = null
    /**
     * Reassigned on every refresh that gets past the unknown-state check. onTrackFavouriteToggle
     * and the favourites handler both act on this value.
     */
    var track: TrackType? = null
    var areaName: String? = null

    /**
     * Kept so a service-metadata event can refresh with the last known hero state.
     */
    private var heroState: MetaDataState = MetaDataState.STATE_UNKNOWN

    /* Public ViewModel Data */
    val nowPlayingTxtVisible = MutableLiveData<Boolean>()
    val imgButtonMoreInfoVisible = MutableLiveData<Boolean>()
    val nowPlayingTitle = MutableLiveData<String>()
    val heroArtUrl = MutableLiveData<String?>()
    val heroArtErrorUrl = MutableLiveData<String?>()
    /**
     * A drawable resource fallback, published alongside the url fallback.
     */
    val heroArtErrorRes = MutableLiveData<Int>()
    val playableItemVM = MutableLiveData<PlaybackViewModel>()
    val descriptionAvailable = MutableLiveData<Boolean>()

    // Observers
    private val heroStateObserver: Observer<MetaDataState> =
            Observer<MetaDataState> { heroState -> onHeroStateChanged(this, heroState) }
    /**
     * Ignores the metadata payload and re-runs refresh, so the text follows the service even
     * without a hero-state change.
     */
    private val serviceMetaDataObserver: Observer<ServiceMetaData> =
            Observer<ServiceMetaData> { metaData -> onServiceMetaDataChanged(this, metaData) }
    /**
     * Only onServiceChanged acts. A null playable leaves the current child view model in place.
     */
    private val serviceChangeListener = object : PlayerListener {
        override fun onSourceChanged(source: PlaybackSource?) { }
        override fun onServiceChanged(playable: Playable?) {
            playable?.let { updatePlayableItem(it) }
        }
    }

    /** Favourite Music */
    val isFavourite = MutableLiveData<Boolean>()
    val trackFavouriteVisible = MutableLiveData<Boolean>()

    /** Favourite Tracks */
    val favouriteTracksObserver = Observer<List<FavouriteTrack>> { tracks -> onFavouriteTracksChanged(this, tracks) }
    /**
     * Ignores the list and asks the repo again about the current track. This does nothing while
     * track is null.
     */
    private fun onFavouriteTracksChanged(vm: HomeTwoNowPlayingVM, tracks: List<FavouriteTrack>) {
        track?.let { isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onHeroStateChanged(
            vm: HomeTwoNowPlayingVM,
            heroState: MetaDataState
    ) {
        // Saved before refresh so later metadata events reuse this state.
        vm.heroState = heroState
        refresh(heroState)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onServiceMetaDataChanged(
            vm: HomeTwoNowPlayingVM,
            metaData: ServiceMetaData
    ) {
        // While no hero state has arrived yet, heroState is STATE_UNKNOWN and refresh returns at
        // once.
        refresh(heroState)
    }

    private fun updatePlayableItem(item: Playable) {
        // Clears the old child before replacing it, so only one child is live at a time. The new
        // child gets a single-item list holding the playable.
        playableItemVM.value?.onCleared()
        val itemVM = PlaybackViewModel()
        itemVM.init(item, listOf(item), Player)
        playableItemVM.value = itemVM
    }

    private fun refresh(heroState: MetaDataState) {
        // An unknown state skips every update, including track and isFavourite.
        if (heroState == MetaDataState.STATE_UNKNOWN) {
            return
        }

        val currentShow = ScheduleFeedRepo.getCurrentShow()
        val currentNowPlaying = TracksFeedRepo.getCurrentNowPlaying()
        val currentService = Player.currentService

        // The track is taken in every known state, not only the track states. When it is null,
        // isFavourite keeps its last value.
        track = TracksFeedRepo.getCurrentNowPlaying()?.also {
            isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it)
        }

        descriptionAvailable.value = !TemplateAppCore.getHeroSlideDescription(heroState).isNullOrEmpty()

        // hero texts
        if (heroState == MetaDataState.STATE_ONE || heroState == MetaDataState.STATE_TWO) {
            // set title and artist
            trackFavouriteVisible.value = hasFavourites
            // The title and artist are joined with " - ", the same way as the text shown.
            currentTitle = currentNowPlaying?.trackTitle
            nowPlayingArtist = currentNowPlaying?.trackArtist
            nowPlayingTitle.value = "${currentTitle} - ${nowPlayingArtist}"
            nowPlayingTxtVisible.value = true
            // The artwork is the track image, with the default TRACK feature image as both the url
            // and resource fallback.
            heroArtUrl.value = currentNowPlaying?.trackImageUrl
            val defImg = TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.TRACK)
            heroArtErrorUrl.value = defImg
            heroArtErrorRes.value = TemplateAppCore.getDefaultFeatureImageRes(Startup.FeatureType.TRACK)
            // More-info is hidden for tracks and shown for the service and show branches.
            imgButtonMoreInfoVisible.value = false
        } else if (heroState == MetaDataState.STATE_FIVE || heroState == MetaDataState.STATE_SIX) {
            // set service title
            trackFavouriteVisible.value = false
            currentTitle = currentService?.title
            nowPlayingArtist = null
            nowPlayingTitle.value = currentTitle ?: ""
            nowPlayingTxtVisible.value = true
            heroArtUrl.value = currentService?.imageUrl
            // The fallback depends on the service's runtime type. An ODItem uses its feed
            // thumbnail and the image resource for its feature. An Episode uses the default
            // SCHEDULE image. Anything else gets null for both the url and the resource.
            val couldBeODItem = currentService is ODItem
            val couldBeEpisode = currentService is Episode
            heroArtErrorUrl.value = if (couldBeODItem) {
                (currentService as ODItem).feed.thumbnailImageUrl
            } else if (couldBeEpisode) {
                TemplateAppCore.getDefaultFeatureImage(Startup.FeatureType.SCHEDULE)
            } else {
                null
            }
            // The resource is null whenever the feature id or the current station id is missing.
            heroArtErrorRes.value = if (couldBeODItem) {
                (currentService as ODItem).feature.id?.let { featureId ->
                    TemplateAppCore.getCurrentStation()?.stationId?.let { stationId ->
                        FeatureImageResource(stationId, featureId).resourceId
                    }
                }
            } else if (couldBeEpisode) {
                // The first SCHEDULE feature supplies the id. With no such feature, the resource
                // is null.
                val feat = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
                feat?.id?.let { featureId ->
                    TemplateAppCore.getCurrentStation()?.stationId?.let { stationId ->
                        FeatureImageResource(stationId, featureId).resourceId
                    }
                }
            } else {
                null
            }
            imgButtonMoreInfoVisible.value = true
        } else if (heroState == MetaDataState.STATE_THREE) {
            // set show title
            trackFavouriteVisible.value = false
            currentTitle = currentShow?.title
            nowPlayingArtist = null
            nowPlayingTitle.value = currentTitle
            nowPlayingTxtVisible.value = true
            // With no square image, the show falls back to the default hero image, which also
            // serves as the error url.
            heroArtUrl.value = currentShow?.squareImage
                    ?: run {
                        TemplateAppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                    }
            heroArtErrorUrl.value = TemplateAppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
            heroArtErrorRes.value = TemplateAppCore.getDefaultHeroImageRes(HeroType.HOME_TWO_NOW_PLAYING)
            imgButtonMoreInfoVisible.value = true
        } else {
            // Every other state shows the default hero art with no text and hides both buttons.
            trackFavouriteVisible.value = false
            currentTitle = null
            nowPlayingArtist = null
            nowPlayingTitle.value = ""
            nowPlayingTxtVisible.value = false
            heroArtUrl.value = TemplateAppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
            heroArtErrorUrl.value = TemplateAppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
            heroArtErrorRes.value = TemplateAppCore.getDefaultHeroImageRes(HeroType.HOME_TWO_NOW_PLAYING)
            imgButtonMoreInfoVisible.value = false
        }

    }

    /**
     * Unlike the url fields, the resource id may be null. Missing text becomes empty strings.
     */
    override fun getNowPlayingMetadata(): ActionSheetMetadata {
        return ActionSheetMetadata(
                heroArtUrl.value, heroArtErrorUrl.value, heroArtErrorRes.value,
                currentTitle ?: "", nowPlayingArtist ?: ""
        )
    }

    fun init(slide: HeroSlide) {
        this.slide = slide
        // The child is built before the first refresh. With no current service, playableItemVM
        // stays empty until the listener reports one.
        Player.currentService?.let {
            updatePlayableItem(it)
        }
        // Evaluated once, so later changes to the station's features are not picked up by this
        // instance.
        hasFavourites = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        refresh(MetaDataRepo.getCurrentMetaDataState())
        MetaDataRepo.startObservingHeroState(heroStateObserver)
        TemplateAppCore.startObservingCurrentServiceMetaData(serviceMetaDataObserver)
        Player.addServiceChangeListener(serviceChangeListener)
        // Registered only when favourites exist, but onCleared unregisters it in every case.
        if (hasFavourites) FavouriteTracksRepo.startObservingFavouriteTracks(favouriteTracksObserver)
        areaName = TemplateAppCore.getCurrentArea()?.name
    }

    override fun onCleared() {
        super.onCleared()
        // The child view model is cleared along with this one.
        playableItemVM.value?.onCleared()
        MetaDataRepo.stopObservingHeroState(heroStateObserver)
        TemplateAppCore.stopObservingCurrentServiceMetaData(serviceMetaDataObserver)
        Player.removeServiceChangeListener(serviceChangeListener)
        FavouriteTracksRepo.stopObservingFavouriteTracks(favouriteTracksObserver)
    }

    fun onMoreInfoSelected() {
        getView()?.onOptionSelected(OptionType.MORE_INFO)
    }

    fun onMoreOptionSelected() {
        getView()?.onOptionSelected(OptionType.MORE)
    }

    fun onTrackFavouriteToggle() {
        val activity = CurrentActivityProvider.currentActivity
        // Without a current track or activity, the toggle is a no-op.
        val track = this.track ?: return
        if (activity == null) return
        // On failure, the callback inverts the current isFavourite value, and null stays null. On
        // success, this callback leaves isFavourite unchanged.
        FavouriteTracksRepo.toggleFavouriteTrack(activity, track) { success ->
            if (!success) isFavourite.value = isFavourite.value?.not()
        }
    }

}
