/*
 * Runs a hero slide that plays a video and shows a now-playing line. init stores the slide,
 * publishes its url as the hero art, renders once from the current metadata state, then subscribes
 * to hero-state changes. Each change is stored and passed to refresh, which reads the current
 * show, now-playing track and player service and sets the visible text and description flag.
 * getNowPlayingMetadata packs the art urls and the last title and artist. init must run before
 * startVideoPlayback, because slide stays null until then.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import actionsheet.ActionSheetMetadata

import com.renvolia.framework.player.Player
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.metadata.MetaDataState
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.styles.Styles.Style
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.OptionType

import base.BaseViewModel2
import app.nowplaying.NowPlayingBase as BaseHeroVM

class HomeTwoVideoVM : BaseHeroVM<HomeTwoVideoVM.HomeTwoVideoView>() {

    /**
     * The bindData overloads default to no-ops, so a view implements only startVideoPlayback and
     * onOptionSelected.
     */
    interface HomeTwoVideoView : BaseViewModel2.View {
        override fun bindData(viewModel: ViewModel) {}
        fun bindData(vm: HomeTwoVideoVM) {}
        fun startVideoPlayback(slide: HeroSlide)
        fun onOptionSelected(optionType: OptionType)
    }

    /**
     * Set only by init. startVideoPlayback does nothing while this is null.
     */
    var slide: HeroSlide? = null
    /**
     * Holds the text refresh last wrote, so getNowPlayingMetadata can read it without unwrapping
     * LiveData.
     */
    private var currentTitle: String? = null
    private var nowPlayingArtist: String? = null

    /**
     * Nothing in this class assigns these. Reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strings: Strings
    lateinit var style: Style

    private var heroState: MetaDataState = MetaDataState.STATE_UNKNOWN

    /* Public ViewModel Data */
    val nowPlayingTxtVisible = MutableLiveData<Boolean>()
    val nowPlayingTitle = MutableLiveData<String>()
    val heroArtUrl = MutableLiveData<String>()
    val heroArtErrorUrl = MutableLiveData<String>()
    val descriptionAvailable = MutableLiveData<Boolean>()

    // Observers
    private val heroStateObserver: Observer<MetaDataState> =
        Observer<MetaDataState> { heroState -> onHeroStateChanged(this, heroState) }

    private fun onHeroStateChanged(
        vm: HomeTwoVideoVM,
        heroState: MetaDataState
    ) {
        // Stored before refresh so the field always matches the state last rendered.
        vm.heroState = heroState
        refresh(heroState)
    }

    private fun refresh(heroState: MetaDataState) {
        // An unknown state leaves every LiveData as it was, so the previous text stays up.
        if (heroState == MetaDataState.STATE_UNKNOWN) {
            return
        }

        val currentShow = ScheduleFeedRepo.getCurrentShow()
        val currentNowPlaying = TracksFeedRepo.getCurrentNowPlaying()
        val currentService = Player.currentService

        // True only when the description for this state is non-null and non-empty.
        descriptionAvailable.value = !TemplateAppCore.getHeroSlideDescription(heroState).isNullOrEmpty()

        // hero texts
        if (heroState == MetaDataState.STATE_ONE || heroState == MetaDataState.STATE_TWO) {
            // set title and artist
            nowPlayingTxtVisible.value = true
            currentTitle = currentNowPlaying?.trackTitle
            nowPlayingArtist = currentNowPlaying?.trackArtist
            // Joins title and artist with " - ". For example, "Song" and "Band" give "Song -
            // Band".
            nowPlayingTitle.value = "${currentTitle} - ${nowPlayingArtist}"

        } else if (heroState == MetaDataState.STATE_FIVE || heroState == MetaDataState.STATE_SIX) {
            // set service title
            nowPlayingTxtVisible.value = true
            currentTitle = currentService?.title
            nowPlayingArtist = null
            nowPlayingTitle.value = currentTitle
        } else if (heroState == MetaDataState.STATE_THREE) {
            // set show title
            nowPlayingTxtVisible.value = true
            currentTitle = currentShow?.title
            nowPlayingArtist = null
            nowPlayingTitle.value = currentTitle
        } else {
            // Every other state hides the text and clears both saved fields.
            nowPlayingTxtVisible.value = false
            currentTitle = null
            nowPlayingArtist = null
            nowPlayingTitle.value = null
        }

    }

    /**
     * Passes null for the third argument. Missing title or artist becomes an empty string.
     */
    override fun getNowPlayingMetadata(): ActionSheetMetadata {
        return ActionSheetMetadata(
            heroArtUrl.value,
            heroArtErrorUrl.value,
            null,
            currentTitle ?: "",
            nowPlayingArtist ?: ""
        )
    }

    fun init(slide: HeroSlide) {
        this.slide = slide
        // The art url comes from the slide once here; refresh never changes it.
        heroArtUrl.value = slide.url
        // Renders right away so the text is set before any state change reaches the observer.
        refresh(MetaDataRepo.getCurrentMetaDataState())
        MetaDataRepo.startObservingHeroState(heroStateObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters so the repo stops calling into this cleared instance.
        MetaDataRepo.stopObservingHeroState(heroStateObserver)
    }

    fun startVideoPlayback() {
        // Copies to a local val so the null check smart-casts the mutable property.
        val mySlide = slide
        if (mySlide != null) getView()?.startVideoPlayback(mySlide)
    }

}
