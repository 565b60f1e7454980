/*
 * Content-belt catch-up item for one schedule episode. init stores the episode and lets a child
 * ScheduleEpisodeVM prepare its display. It then builds the dateTime label from the episode start
 * time and the child's time text. onItemSelected reports the stored episode to the view, and
 * before init it does nothing. style and strings are never assigned here, so whoever creates the
 * item must set them before binding reads them.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.catchup

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM

import dates.toDate
import dates.toDateAsString

import java.util.Date
import java.util.Locale

import base.BaseViewModel2

class ContentBeltCatchupItemVM : BaseViewModel2<ContentBeltCatchupItemVM.View2>() {

    interface View2 : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: ContentBeltCatchupItemVM) {}

        /**
         * Receives the episode stored by init when the item is selected.
         */
        fun onItemSelected(item: Episode)
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewModels
    ///////////////////////////////////////////////////////////////////////////
    private val episodeVMLazy: Lazy<ScheduleEpisodeVM> = ChildAIMViewModelLazy(this, ScheduleEpisodeVM::class)
    val episodeVM get() = episodeVMLazy.value

    ///////////////////////////////////////////////////////////////////////////
    // Ready for databinding
    ///////////////////////////////////////////////////////////////////////////
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    /**
     * Stays null until init builds it.
     */
    var dateTime: String? = null

    ///////////////////////////////////////////////////////////////////////////
    // episode
    ///////////////////////////////////////////////////////////////////////////
    private var currentEpisode: Episode? = null

    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////
    fun init(item: Episode, feature: Startup.Station.Feature) {
        currentEpisode = item
        // The episode goes in as its own one-item list, together with the feature. This call runs
        // before dateTime is built because the label reads episodeVM.time from the child.
        episodeVM.init(item, listOf(item), feature)
        // If startTimeMs is null, the date part becomes the text "null", e.g.
        // "null, 10:00 - 11:00". The date uses the app language code and the pattern "EEE dd MMM",
        // e.g. "Mon 03 Feb".
        dateTime = "${item.startTimeMs?.let(::Date)?.let {
            it.toDateAsString(
                Locale.forLanguageTag(
                    TemplateAppCore.getLanguageCode()
                ), "EEE dd MMM"
            )
        }}, ${episodeVM.time}"
    }

    ///////////////////////////////////////////////////////////////////////////
    // Item selection
    ///////////////////////////////////////////////////////////////////////////
    fun onItemSelected() {
        // Nothing is sent if init has not run yet or if no view is attached.
        currentEpisode?.let { episode -> view?.onItemSelected(episode) }
    }

}
