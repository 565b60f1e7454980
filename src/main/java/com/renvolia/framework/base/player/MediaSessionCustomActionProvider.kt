/*
 * AndroidAutoManager asks this on every playback state update, passing its service as context and
 * a speed of 1. The returned actions are added to the session state in list order.
 */
package com.renvolia.framework.base.player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import playback.PlaybackSource

/** The custom actions (buttons beyond play, pause, skip) the media session offers in a playback state. */
interface MediaSessionCustomActionProvider {
    fun getCustomActions(
        context: Context,
        playbackState: AIMPlayerEvent.PlaybackState,
        positionMs: Long,
        playbackSpeed: Float,
        hasNext: Boolean,
        hasPrevious: Boolean,
        sourceType: PlaybackSource?
    ): MutableList<PlaybackStateCompat.CustomAction>
}
