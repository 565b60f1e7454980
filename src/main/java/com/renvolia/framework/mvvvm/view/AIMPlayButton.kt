/*
 * Stores the three drawables, the three descriptions, the state and canPause, and redraws from all
 * of them after every setter, so they can be set in any order.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState

/**
 * A play button: it shows play while nothing plays, and pause (or stop, when the source can't pause)
 * while playing or buffering, with the matching content description.
 */
open class AIMPlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private var play: Drawable? = null
    private var pause: Drawable? = null
    private var stop: Drawable? = null
    private var playDescription: String? = null
    private var pauseDescription: String? = null
    private var stopDescription: String? = null
    private var state = PlaybackState.UNKNOWN
    /**
     * Null until a state is set, and a null value is read as able to pause.
     */
    private var canPause: Boolean? = null

    fun setPlayDrawable(drawable: Drawable?) {
        play = drawable
        refresh()
    }

    fun setPauseDrawable(drawable: Drawable?) {
        pause = drawable
        refresh()
    }

    fun setStopDrawable(drawable: Drawable?) {
        stop = drawable
        refresh()
    }

    fun setPlaybackState(state: PlaybackState, canPause: Boolean?) {
        this.state = state
        this.canPause = canPause
        refresh()
    }

    fun setContentDescription(playDescription: String?, pauseDescription: String?, stopDescription: String?) {
        this.playDescription = playDescription
        this.pauseDescription = pauseDescription
        this.stopDescription = stopDescription
        refresh()
    }

    private fun refresh() {
        val active = state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING
        when {
            !active -> show(play, playDescription)
            // Only an explicit false shows stop. For example, PLAYING with null shows pause,
            // BUFFERING with false shows stop, and PAUSED shows play.
            canPause != false -> show(pause, pauseDescription)
            else -> show(stop, stopDescription)
        }
    }

    /**
     * A null drawable clears the image, and a null description clears the content description.
     */
    private fun show(drawable: Drawable?, description: String?) {
        setImageDrawable(drawable)
        contentDescription = description
    }
}
