/*
 * Shows a home-screen hero card for the schedule's current on-air episode, and falls back to the
 * hero slide's image when nothing is on air. init stores the slide, seeds state from
 * ScheduleFeedRepo.getCurrentShow(), then starts observing the current episode and its progress.
 * onCleared stops both observers. Episode changes go through updateFromEpisode, while progress
 * values go straight into showProgress. strings must be set before a non-null episode arrives,
 * since it is read then.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import actionsheet.ActionSheetMetadata
import app.theme.HeroIconColor
import app.theme.PrimaryColor
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.OptionType
import app.nowplaying.NowPlayingBase as BaseHeroVM
import base.BaseViewModel2

class Schedule1VM : BaseHeroVM<Schedule1VM.View2>() {

    interface View2 : BaseViewModel2.View {
        fun bindData(vm: Schedule1VM) {}
        fun onOptionSelected(option: OptionType)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var heroIconColor: HeroIconColor
    lateinit var primaryColor: PrimaryColor
    lateinit var style: Styles.Style

    /**
     * Reads and writes currentSlide directly. Setting it refreshes nothing until the next episode
     * update.
     */
    var slide: Startup.Station.Feature.HeroSlide?
        get() = currentSlide
        set(value) {
            currentSlide = value
        }

    private var currentSlide: Startup.Station.Feature.HeroSlide? = null

    val playbackType = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val subTitle = MutableLiveData<String>()
    val heroBackgroundUrl = MutableLiveData<String>()
    val heroBackgroundErrorUrl = MutableLiveData<String>()
    val scheduleInfoVisible = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Int>()
    val descriptionAvailable = MutableLiveData<Boolean>()

    /**
     * Kept as fields so that onCleared can pass the same instances to the stop calls.
     */
    private val episodeListener = Observer<Episode?> { episode ->
        updateFromEpisode(episode)
    }
    private val progressListener = Observer<Int> { progress ->
        showProgress.value = progress
    }

    private fun updateFromEpisode(episode: Episode?) {
        val sourceUrl = currentSlide?.url

        if (episode != null) {
            scheduleInfoVisible.value = true

            playbackType.value = strings.schedule_programme_onair
            title.value = episode.episodeTitle
            subTitle.value = episode.getTime()

            heroBackgroundUrl.value = episode.widescreenImage
            // The slide's URL is the fallback when the episode's widescreen image can't load.
            heroBackgroundErrorUrl.value = sourceUrl

            // Only null is checked, so an empty description still counts as available.
            descriptionAvailable.value = episode.episodeDescription != null
        } else {
            // playbackType and descriptionAvailable are not reset here and keep their last values.
            scheduleInfoVisible.value = false

            title.value = ""
            subTitle.value = ""

            // Nothing on air: fall back to the slide's own image
            heroBackgroundUrl.value = currentSlide?.url
            heroBackgroundErrorUrl.value = null
        }
    }

    /**
     * Builds the metadata from the current LiveData. A null title or subtitle becomes an empty
     * string.
     */
    override fun getNowPlayingMetadata() = ActionSheetMetadata(
        heroBackgroundUrl.value,
        heroBackgroundErrorUrl.value,
        null,
        title.value ?: "",
        subTitle.value ?: ""
    )

    fun init(slide: Startup.Station.Feature.HeroSlide) {
        // Must come first, because updateFromEpisode reads currentSlide for its image URLs.
        currentSlide = slide

        ScheduleFeedRepo.also {
            // Seeds the card with the show on air now, so it has content before the first observer
            // callback.
            updateFromEpisode(it.getCurrentShow())
            it.startObservingCurrentEpisode(episodeListener)
            it.startObservingCurrentEpisodeProgress(progressListener)
        }
    }

    override fun onCleared() {
        super.onCleared()

        ScheduleFeedRepo.also {
            it.stopObservingCurrentEpisode(episodeListener)
            it.stopObservingCurrentEpisodeProgress(progressListener)
        }
    }

    fun onMoreInfoSelected() {
        view?.onOptionSelected(OptionType.MORE_INFO)
    }

    fun onMoreOptionSelected() {
        view?.onOptionSelected(OptionType.MORE)
    }
}
