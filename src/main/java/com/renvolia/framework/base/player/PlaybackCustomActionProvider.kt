/*
 * Returns a new empty mutable list on every call, so callers may add to it. AndroidAutoManager
 * uses an instance by default, so the car session shows only the service's own custom actions
 * until the provider is replaced.
 */
package com.renvolia.framework.base.player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import playback.PlaybackSource

/** The player's own provider: it adds no custom action; subclasses add theirs. */
open class PlaybackCustomActionProvider : MediaSessionCustomActionProvider {
    override fun getCustomActions(
        context: Context,
        playbackState: AIMPlayerEvent.PlaybackState,
        positionMs: Long,
        playbackSpeed: Float,
        hasNext: Boolean,
        hasPrevious: Boolean,
        sourceType: PlaybackSource?
    ): MutableList<PlaybackStateCompat.CustomAction> = mutableListOf()
}
