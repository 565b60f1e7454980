/*
 * init records which day this page shows and registers two repository observers. One reloads that
 * day's episodes whenever the day map changes; the other mirrors the episode on air. The view
 * binds both LiveData values, and onCleared removes both observers. Selecting an episode sends it
 * to the page indexer with the schedule feature found in init.
 */
package com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.schedule.ui.ScheduleEpisodeAdapter
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup

import com.renvolia.templateapp.utils.PageIndexer

/**
 * One day of the schedule: its shows as the feed holds them, and the one on air now; a chosen
 * show opens its page.
 */
class ScheduleDayFragmentVM : BaseViewModel2<ScheduleDayFragmentVM.View2>(),
    ScheduleEpisodeAdapter.EpisodeSelectListener {

    interface View2 : BaseViewModel2.View {
        fun bindData(vm: ScheduleDayFragmentVM)
    }

    lateinit var strings: Languages.Language.Strings

    /**
     * The day of the year, used as the key to fetch this page's episodes from the repository.
     */
    var dayOfTheYear: Int? = null
        private set
    var feature: Startup.Station.Feature? = null
        private set
    private var pageIndexer: PageIndexer? = null

    val episodes = MutableLiveData<List<Episode>>()
    val currentEpisode = MutableLiveData<Episode?>()

    private val dayMapObserver = Observer<Map<Int, List<Episode>>?> {
        // The map passed in is ignored; the day's episodes are read from the repository, and a
        // null day gives an empty list.
        episodes.value = dayOfTheYear?.let { ScheduleFeedRepo.getEpisodesForDay(it) }.orEmpty()
    }

    private val currentEpisodeObserver = Observer<Episode?> { currentEpisode.value = it }

    fun init(dayOfTheYear: Int?, pageIndexer: PageIndexer?) {
        this.dayOfTheYear = dayOfTheYear
        this.pageIndexer = pageIndexer
        feature = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
        ScheduleFeedRepo.startObservingDayToEpisodeMap(dayMapObserver)
        ScheduleFeedRepo.startObservingCurrentEpisode(currentEpisodeObserver)
        view?.bindData(this)
    }

    override fun onEpisodeSelected(episode: Episode) {
        // Works only after init has set the page indexer and the feature.
        pageIndexer?.showPageFor(PageIndexer.Page.SCHEDULE, feature, item = episode)
    }

    override fun onCleared() {
        super.onCleared()
        ScheduleFeedRepo.stopObservingDayToEpisodeMap(dayMapObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisode(currentEpisodeObserver)
    }
}
