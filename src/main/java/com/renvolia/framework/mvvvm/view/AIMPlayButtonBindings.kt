/*
 * The drawable, playback-state and content-description adapters for AIMPlayButton, which takes no
 * canSeek flag. Each one forwards straight to the button's own setter.
 */
package com.renvolia.framework.mvvvm.view

import android.graphics.drawable.Drawable
import androidx.databinding.BindingAdapter
import com.renvolia.framework.base.player.AIMPlayerEvent

@BindingAdapter("bind_play_drawable")
fun AIMPlayButton.setPlayDrawable(drawable: Drawable?) = setPlayDrawable(drawable)

@BindingAdapter("bind_pause_drawable")
fun AIMPlayButton.setPauseDrawable(drawable: Drawable?) = setPauseDrawable(drawable)

@BindingAdapter("bind_stop_drawable")
fun AIMPlayButton.setStopDrawable(drawable: Drawable?) = setStopDrawable(drawable)

@BindingAdapter(
    "bind_playback_state",
    "bind_can_pause"
)
/**
 * Runs only when both attributes are present. A null state becomes UNKNOWN and a null canPause is
 * passed on unchanged.
 */
fun AIMPlayButton.setPlaybackState(
    newValue: AIMPlayerEvent.PlaybackState?,
    canPause: Boolean?
) =
    setPlaybackState(newValue ?: AIMPlayerEvent.PlaybackState.UNKNOWN, canPause)


@BindingAdapter(
    "bind_play_content_description",
    "bind_pause_content_description",
    "bind_stop_content_description"
)
fun AIMPlayButton.setContentDescription(
    playDescription: String?,
    pauseDescription: String?,
    stopDescription: String?
) {
    setContentDescription(playDescription, pauseDescription, stopDescription)
}
