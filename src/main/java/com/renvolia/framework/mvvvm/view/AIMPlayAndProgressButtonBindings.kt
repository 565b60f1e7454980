/*
 * Data-binding adapters that expose an AIMPlayAndProgressButton's drawables, tints, progress,
 * playback state and content descriptions as layout attributes. Each adapter forwards to a setter
 * on the button or on one of its drawables, so these functions keep no state of their own. Nulls
 * are handled per adapter: colours skip the call, progress falls back to 0 and playback state
 * falls back to UNKNOWN. Two adapters share bind_color, and data binding picks the String or the
 * Int one from the bound expression's type.
 */
package com.renvolia.framework.mvvvm.view

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.utils.extensions.toColor
import graphics.color

@BindingAdapter("bind_color")
fun AIMPlayAndProgressButton.setColor(color: String?) {
    // A null string leaves the current colour as it is instead of clearing it.
    if (color == null) return
    setColor(color.toColor())
}

@BindingAdapter("bind_play_drawable")
fun AIMPlayAndProgressButton.setPlayDrawable(drawable: Drawable?) =
    setPlayDrawable(drawable)

@BindingAdapter("bind_pause_drawable")
fun AIMPlayAndProgressButton.setPauseDrawable(drawable: Drawable?) =
    setPauseDrawable(drawable)

@BindingAdapter("bind_stop_drawable")
fun AIMPlayAndProgressButton.setStopDrawable(drawable: Drawable?) =
    setStopDrawable(drawable)

@BindingAdapter("bind_play_drawable_color")
fun AIMPlayAndProgressButton.setPlayDrawableColor(@ColorInt playDrawableColor: Int?) {
    if (playDrawableColor == null) return
    // Tints the play drawable already on the button. If none is set yet, the colour is not kept
    // for later, so it only takes effect when a drawable is present.
    playDrawable?.color(playDrawableColor)
}

@BindingAdapter("bind_pause_drawable_color")
fun AIMPlayAndProgressButton.setPauseDrawableColor(@ColorInt pauseDrawableColor: Int?) {
    if (pauseDrawableColor == null) return
    pauseDrawable?.color(pauseDrawableColor)
}

@BindingAdapter("bind_stop_drawable_color")
fun AIMPlayAndProgressButton.setStopDrawableColor(@ColorInt stopDrawableColor: Int?) {
    if (stopDrawableColor == null) return
    stopDrawable?.color(stopDrawableColor)
}

@BindingAdapter("bind_show_determinate_progress")
fun AIMPlayAndProgressButton.setShowDeterminateProgesss(show: Boolean) =
    setShowDeterminateProgress(show)

@BindingAdapter("bind_progress")
fun AIMPlayAndProgressButton.setProgress(progress: Int?) =
    setProgress(progress ?: 0)

@BindingAdapter("bind_color")
fun AIMPlayAndProgressButton.setColor(@ColorInt color: Int?) {
    if (color == null) return
    // The Int form only affects the progress colour.
    setProgressColor(color)
}

@BindingAdapter(
    "bind_playback_state",
    "bind_can_pause",
    "bind_can_seek"
)
/**
 * With the default requireAll, this runs only when all three attributes are set in the layout. A
 * null state maps to UNKNOWN, while canPause and canSeek pass through even when null.
 */
fun AIMPlayAndProgressButton.setPlaybackState(
    newValue: AIMPlayerEvent.PlaybackState?,
    canPause: Boolean?,
    canSeek: Boolean?
) =
    setPlaybackState(newValue ?: AIMPlayerEvent.PlaybackState.UNKNOWN, canPause, canSeek)

@BindingAdapter(
    "bind_hide_play_button_when_buffering"
)
fun AIMPlayAndProgressButton.setHidePlayButtonWhenBuffering(hidePlayButtonWhenBuffering: Boolean) =
    setHidePlayButtonWhenBuffering(hidePlayButtonWhenBuffering)


@BindingAdapter(
    "bind_play_content_description",
    "bind_pause_content_description",
    "bind_stop_content_description"
)
fun AIMPlayAndProgressButton.setContentDescription(
    playDescription: String?,
    pauseDescription: String?,
    stopDescription: String?
) {
    setContentDescription(playDescription, pauseDescription, stopDescription)
}
