/*
 * Item view model for one schedule episode in a content belt. init stores the episode and passes
 * it to a child ScheduleEpisodeVM as a one-element list along with the feature, then records the
 * theme. A tap arrives through onItemSelected, which forwards the stored episode to the attached
 * View2.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.schedule

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM

import base.BaseViewModel2

class ContentBeltScheduleEpisodeVM : BaseViewModel2<ContentBeltScheduleEpisodeVM.View2>() {

    // region variables
    var theme: Startup.LayoutType? = null
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    private val episodeVMLazy = ChildAIMViewModelLazy(this, ScheduleEpisodeVM::class)
    /**
     * Null until init runs, so a tap before init is ignored.
     */
    private var episode: Episode? = null
    // endregion

    // region views
    interface View2 : BaseViewModel2.View {
        override fun bindData(viewLifecycleOwner: ViewModel)
        fun bindData(vm: ContentBeltScheduleEpisodeVM) {}

        fun onItemSelected(episode: Episode)
    }
    // endregion

    // region children
    fun getEpisodeVM() = episodeVMLazy.value
    // endregion

    // region init
    fun init(theme: Startup.LayoutType,
             scheduleEpisode: Episode,
             feature: Startup.Station.Feature) {
        episode = scheduleEpisode
        // The child gets the same episode as the only entry of its list, so it always sees a list
        // of size one.
        getEpisodeVM().init(scheduleEpisode, listOf(scheduleEpisode), feature)
        this.theme = theme
    }
    // endregion

    /**
     * on schedule episode selected
     */

    fun onItemSelected() {
        // Does nothing when init has not run or when no view is attached.
        episode?.let {
            view?.onItemSelected(it)
        }
    }
}
