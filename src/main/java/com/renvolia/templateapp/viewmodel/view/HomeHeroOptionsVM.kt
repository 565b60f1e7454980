/*
 * Builds the option buttons for a home hero slide and tracks whether the now-playing track is a
 * favourite. init stores the slide and registers favouriteTracksObserver only when the current
 * station has a FAVOURITES feature; onCleared removes it. Each refresh call reads the now-playing
 * track and the metadata state, picks options from station contact settings, track links and
 * ad-action support, and publishes a HeroOptions value. LIKE is handled here, and every other
 * option goes to the attached view.
 */
package com.renvolia.templateapp.viewmodel.view

import activity.CurrentActivityProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack
import com.renvolia.templateapp.model.home.hero.HomeHeroRepo
import com.renvolia.templateapp.view.view.HeroOptions
import com.renvolia.templateapp.view.view.OptionSelectionListener
import com.renvolia.templateapp.view.view.OptionType
import favourites.FavouriteTracksRepo
import app.theme.HeroIconColor
import app.theme.PrimaryColor

class HomeHeroOptionsVM : BaseViewModel2<HomeHeroOptionsVM.View2>(), OptionSelectionListener {

    interface View2 : BaseViewModel2.View {
        fun bindData(vm: HomeHeroOptionsVM) {}

        fun onOptionSelected(option: OptionType, heroSlide: Startup.Station.Feature.HeroSlide?)
    }

    /**
     * Assigned from outside, not by init; reading any of these lateinit fields before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor
    lateinit var heroIconColor: HeroIconColor

    lateinit var style: Styles.Style

    /**
     * Set once in init; it gates both favourite observation and the LIKE option in refresh.
     */
    private var hasFavourites = false

    var slide: Startup.Station.Feature.HeroSlide? = null

    val heroOptions = MutableLiveData<HeroOptions>()

    /**
     * Replaced on every refresh with the current now-playing track, possibly null; the LIKE toggle
     * and the link lookups read it.
     */
    var track: TrackType? = null
    val isFavourite = MutableLiveData<Boolean>()
    /**
     * Ignores the emitted list and asks the repo again about the current track, so the flag
     * follows whichever track the last refresh stored; nothing happens while track is null.
     */
    val favouriteTracksObserver: Observer<List<FavouriteTrack>> =
        Observer { _ ->
            track?.let { track ->
                isFavourite.value = FavouriteTracksRepo.isTrackFavourited(track)
            }
        }

    //region // INIT
    fun init(slide: Startup.Station.Feature.HeroSlide) {
        this.slide = slide

        // set has favourites
        hasFavourites =
            TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.FAVOURITES)
                .isNotEmpty()

        // start observing favourite tracks
        if (hasFavourites) FavouriteTracksRepo.startObservingFavouriteTracks(
            favouriteTracksObserver
        )
    }
    //endregion

    //region // LIFECYCLE / OBSERVERS / BINDERS / LISTENERS
    override fun onCleared() {
        super.onCleared()
        FavouriteTracksRepo.stopObservingFavouriteTracks(favouriteTracksObserver)
    }
    //endregion

    //region // INTERFACE IMPLEMENTATIONS
    // Option Selection Listener Interface //
    override fun onOptionSelected(type: OptionType, slide: Startup.Station.Feature.HeroSlide?) {
        when (type) {
            OptionType.LIKE -> {
                // LIKE never reaches the view; with no current activity or no track the tap does
                // nothing.
                CurrentActivityProvider.getCurrentAIMActivity()?.let { activity ->
                    // toggle favourite
                    track?.let { track ->
                        FavouriteTracksRepo.toggleFavouriteTrack(
                            activity,
                            track
                        ) { success ->
                            // revert the favourite state when the toggle failed
                            if (!success) isFavourite.value = isFavourite.value?.not()
                        }
                    }
                }
            }
            else -> view?.onOptionSelected(type, slide)
        }
    }
    //endregion

    //region // PUBLIC
    fun refresh(metaDataState: MetaDataState) {
        // favourite track
        val nowPlaying = TracksFeedRepo.currentNowPlaying
        // isFavourite changes only when a track is playing, so it keeps its old value when
        // nowPlaying is null, while track is still cleared below.
        nowPlaying?.let { isFavourite.value = FavouriteTracksRepo.isTrackFavourited(it) }
        track = nowPlaying

        // check to see if actions are supported on this slide
        val actionsSupported = HomeHeroRepo.isAdActionsSupported(slide, nowPlaying)

        // get the settings for the options
        val showEmail = if (TemplateAppCore.currentStationEmail.isNullOrEmpty()) {
            // A station-wide email address always shows the option; otherwise it needs ad actions
            // on this slide plus an email link on the track, and call and text follow the same
            // rule.
            actionsSupported && track?.getLinkUrlForType(TrackType.LinkType.EMAIL) != null
        } else true
        val showCall = if (TemplateAppCore.currentStationTelephone.isNullOrEmpty()) {
            actionsSupported && track?.getLinkUrlForType(TrackType.LinkType.TEL) != null
        } else true
        val showText = if (TemplateAppCore.currentStationSMSNumber.isNullOrEmpty()) {
            actionsSupported && track?.getLinkUrlForType(TrackType.LinkType.SMS) != null
        } else true
        // Website has no station fallback and needs ad actions and a web link; WhatsApp depends
        // only on the station number.
        val showWeb = actionsSupported && track?.getLinkUrlForType(TrackType.LinkType.WEB) != null
        val showRecordMessage = !TemplateAppCore.currentStationRecordAudioEmails.isNullOrEmpty()
        val showTrackNowPlaying = MetaDataRepo.trackNowPlaying(metaDataState)
        val showOnShow = MetaDataRepo.isShowOn(metaDataState)
        val podcastSelected = MetaDataRepo.isPodcastSelected(metaDataState)
        // LIKE needs the favourites feature and a playing track, and is hidden whenever the slide
        // supports ad actions, the same case that drops SHARE.
        val showLikeOption = hasFavourites && showTrackNowPlaying && !actionsSupported
        val showWhatsApp = !TemplateAppCore.currentStationWhatsApp.isNullOrEmpty()

        // build the option lists
        val optionsList: MutableList<OptionType> = mutableListOf()
        val optionsOverflowList: MutableList<OptionType> = mutableListOf()
        if (!actionsSupported) optionsList.add(OptionType.SHARE)
        if (showLikeOption) optionsList.add(OptionType.LIKE)
        if (showRecordMessage) optionsList.add(OptionType.RECORD_MESSAGE)
        if (showWeb) optionsList.add(OptionType.OPEN_WEBSITE)
        if (showCall) optionsList.add(OptionType.CALL_US)
        if (showEmail) optionsList.add(OptionType.EMAIL_US)
        if (showText) optionsList.add(OptionType.TEXT_US)
        if (showWhatsApp) optionsList.add(OptionType.WHATS_APP)
        // Entries from index 3 onward are copied to the overflow list after MORE is appended;
        // SHARE, LIKE, RECORD_MESSAGE, CALL_US, EMAIL_US gains MORE and the overflow gets CALL_US,
        // EMAIL_US, MORE, while optionsList keeps all six.
        if (optionsList.size > 3) {
            optionsList.add(OptionType.MORE)
            optionsOverflowList.addAll(optionsList.subList(3, optionsList.size))
        }
        // Added after the overflow split, so MORE_INFO never lands in the overflow list and does
        // not count toward the threshold of three.
        if (showOnShow || podcastSelected) optionsList.add(OptionType.MORE_INFO)
        this.heroOptions.value = HeroOptions(optionsList, optionsOverflowList)
    }
    //endregion

    //region // COMPANION
    companion object
    //endregion
}
