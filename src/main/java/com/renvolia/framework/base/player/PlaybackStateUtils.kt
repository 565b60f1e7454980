package com.renvolia.framework.base.player

/**
 * Questions about a player's playback state.
 */
object PlaybackStateUtils {
    /** Playing, or buffering on the way to playing. */
    fun isPlaying(state: AIMPlayerEvent.PlaybackState?): Boolean =
        state == AIMPlayerEvent.PlaybackState.PLAYING || state == AIMPlayerEvent.PlaybackState.BUFFERING
}
