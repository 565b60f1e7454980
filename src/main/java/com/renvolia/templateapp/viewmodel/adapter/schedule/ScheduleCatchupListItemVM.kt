/*
 * Prepares one catch-up schedule row. init stores the episode and hands it, with the full episode
 * list and the feature, to the child episode view model. It then derives a translucent overlay
 * color and a date-time label. The style and strings fields must be assigned before init runs,
 * because init reads both.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import android.graphics.Color
import base.BaseViewModel2
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.getDateTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import kotlin.math.roundToInt

class ScheduleCatchupListItemVM : BaseViewModel2<ScheduleCatchupListItemVM.View2>() {

    interface View2 : View {
        fun bindData(vm: ScheduleCatchupListItemVM) {}
    }

    private var episode: Episode? = null
    val episodeVM: ScheduleEpisodeVM by ChildAIMViewModelLazy(this, ScheduleEpisodeVM::class)

    var dateTime: String? = null
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    var nowPlayingOverlayColor: Int? = null

    fun init(item: Episode, episodes: List<Episode>, feature: Startup.Station.Feature) {
        episode = item
        episodeVM.init(item, episodes, feature)

        // Style opacity (0..1) scaled to an alpha channel value
        val alpha = style.nowPlayingOverlayOpacity?.let { (it * 255).roundToInt() } ?: 0
        // Keeps the primary color's red, green and blue and replaces its alpha with the computed
        // one. For example, opacity 0.5 gives 128, and a missing opacity gives 0, which is fully
        // transparent. A missing primary color leaves the overlay null.
        nowPlayingOverlayColor =
            TemplateAppCore.primaryColor?.let {
                val color = it.toColor()
                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
            }

        dateTime = item.getDateTime(strings)
    }
}
