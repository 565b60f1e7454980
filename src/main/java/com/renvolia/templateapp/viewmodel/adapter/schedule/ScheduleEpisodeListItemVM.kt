/*
 * Prepares one schedule row that can be played and selected. init passes the episode, as a
 * one-item list, to the child episode view model and builds the same translucent overlay color as
 * the catch-up row. It also sets up a separate playback child bound to Player. selectEpisode later
 * reports the stored episode to the attached view. style must be set before init, because the
 * alpha is read from it.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import android.graphics.Color
import base.BaseViewModel2
import com.renvolia.framework.player.Player
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import kotlin.math.roundToInt
import app.playback.PlaybackViewModel

class ScheduleEpisodeListItemVM : BaseViewModel2<ScheduleEpisodeListItemVM.View2>() {

    interface View2 : View {
        fun bindData(vm: ScheduleCatchupListItemVM) {}
        fun onEpisodeSelected(episode: Episode)
    }

    private var episode: Episode? = null
    val episodeVM: ScheduleEpisodeVM by ChildAIMViewModelLazy(this, ScheduleEpisodeVM::class)
    val playableItemVM: PlaybackViewModel by ChildAIMViewModelLazy(this, PlaybackViewModel::class)

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    var nowPlayingOverlayColor: Int? = null

    override fun onCleared() {
        super.onCleared()
    }

    fun init(item: Episode, feature: Startup.Station.Feature) {
        episode = item
        // The child gets only this episode as its list, unlike the catch-up row, which passes its
        // full episode list through.
        episodeVM.init(item, listOf(item), feature)

        // Style opacity (0..1) scaled to an alpha channel value
        val alpha = style.nowPlayingOverlayOpacity?.let { (it * 255).roundToInt() } ?: 0
        nowPlayingOverlayColor =
            TemplateAppCore.primaryColor?.let {
                val color = it.toColor()
                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
            }

        playableItemVM.init(item, player = Player)
    }

    fun selectEpisode() {
        // Does nothing if init has not run yet or no view is attached.
        episode?.let { view?.onEpisodeSelected(it) }
    }
}
