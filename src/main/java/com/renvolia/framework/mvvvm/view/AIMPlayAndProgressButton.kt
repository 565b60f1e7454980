/*
 * Stacks a horizontal progress bar under an AIMPlayButton, both filling the frame, and passes
 * drawables and descriptions on to the button. The playback state and two flags feed refresh,
 * which sets the bar's mode and the visibility of both views. Every setter that changes one of
 * those three calls refresh.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState

/**
 * A play button over a progress bar: the bar runs while buffering (the button hides then if
 * asked to), and shows how far playback has got when determinate progress is on.
 */
open class AIMPlayAndProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * No background, so the bar beneath shows through.
     */
    private val button = AIMPlayButton(context).apply { background = null }
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var play: Drawable? = null
    private var pause: Drawable? = null
    private var stop: Drawable? = null
    private var showDeterminateProgress = false
    private var hidePlayButtonWhenBuffering = false
    private var state = PlaybackState.UNKNOWN

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // Added after the bar, so the button draws on top of it.
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // With max 100, setProgress takes values from 0 to 100; 50 fills half the bar.
        progressBar.max = 100
        refresh()
    }

    /**
     * These getters return what was last set here; they do not read from the button.
     */
    val playDrawable: Drawable?
        get() = play
    val pauseDrawable: Drawable?
        get() = pause
    val stopDrawable: Drawable?
        get() = stop

    fun setPlayDrawable(drawable: Drawable?) {
        play = drawable
        button.setPlayDrawable(drawable)
    }

    fun setPauseDrawable(drawable: Drawable?) {
        pause = drawable
        button.setPauseDrawable(drawable)
    }

    fun setStopDrawable(drawable: Drawable?) {
        stop = drawable
        button.setStopDrawable(drawable)
    }

    fun setShowDeterminateProgress(show: Boolean) {
        showDeterminateProgress = show
        refresh()
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun setProgressColor(color: Int) {
        // Sets both tints, so the colour holds in whichever mode refresh picks.
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
        progressBar.progressTintList = ColorStateList.valueOf(color)
    }

    fun setHidePlayButtonWhenBuffering(hide: Boolean) {
        hidePlayButtonWhenBuffering = hide
        refresh()
    }

    fun setPlaybackState(state: PlaybackState, canPause: Boolean?, canSeek: Boolean?) {
        this.state = state
        button.setPlaybackState(state, canPause)
        refresh()
    }

    fun setContentDescription(playDescription: String?, pauseDescription: String?, stopDescription: String?) =
        button.setContentDescription(playDescription, pauseDescription, stopDescription)

    private fun refresh() {
        val buffering = state == PlaybackState.BUFFERING
        // Buffering with hiding on: the bar spins indeterminate and the button hides. Playing with
        // determinate progress on: the bar shows progress and the button shows. Playing with it
        // off: the bar is invisible.
        progressBar.isIndeterminate = buffering || !showDeterminateProgress
        progressBar.visibility = if (buffering || showDeterminateProgress) VISIBLE else INVISIBLE
        button.visibility = if (buffering && hidePlayButtonWhenBuffering) INVISIBLE else VISIBLE
    }
}
