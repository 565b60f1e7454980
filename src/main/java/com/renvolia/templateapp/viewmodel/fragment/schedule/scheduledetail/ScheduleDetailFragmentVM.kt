/*
 * init looks up one episode by its day and position and copies its display fields. It then hands
 * the episode, with the schedule feature, to the child ScheduleEpisodeVM. strings is lateinit and
 * must be set before init, because the date text is built from it.
 */
package com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail

import base.BaseViewModel2
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getDateTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM

/**
 * A show's page: its title, description, image and when it airs; a past show the station keeps
 * can be heard again.
 */
class ScheduleDetailFragmentVM : BaseViewModel2<ScheduleDetailFragmentVM.ScheduleDetailView>() {

    interface ScheduleDetailView : BaseViewModel2.View {
        fun bindData(vm: ScheduleDetailFragmentVM)
    }

    lateinit var strings: Languages.Language.Strings

    val episodeVM: ScheduleEpisodeVM by ChildAIMViewModelLazy(this, ScheduleEpisodeVM::class)

    var episode: Episode? = null
        private set
    var title: String = ""
    var description: String? = null
    var imageUrl: String? = null
    var dateTime: String? = null
    var catchupAvailable = false

    /** Shows the [episodeIdx]th show of [dayOfTheYear]; nothing when the schedule holds no such show. */
    fun init(dayOfTheYear: Int, episodeIdx: Int) {
        // Both lookups must succeed. If either fails, nothing is set or bound and the fields keep
        // their defaults.
        val item = ScheduleFeedRepo.getEpisodesForDay(dayOfTheYear).getOrNull(episodeIdx) ?: return
        val feature = TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull() ?: return
        episode = item
        title = item.title.orEmpty()
        description = item.description
        // The widescreen image is preferred; the square one is used when it is missing.
        imageUrl = item.widescreenImage ?: item.squareImage
        dateTime = item.getDateTime(strings)
        // Catch-up needs both an episode in the past and at least one source.
        catchupAvailable = item.isInPast() && item.sources.isNotEmpty()
        // The child view model gets a one-item list holding just this episode.
        episodeVM.init(item, listOf(item), feature)
        view?.bindData(this)
    }
}
