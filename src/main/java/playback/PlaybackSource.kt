/*
 * canPause() and canSeek() just read the settable properties, so they always give the current
 * value.
 */
package playback

import com.renvolia.framework.base.player.SourceType

/**
 * One way to play a playable, and what it allows while it plays.
 */
interface PlaybackSource {
    val sourceType: SourceType
    var canPause: Boolean
    var canSeek: Boolean
    var failed: Boolean

    fun canPause(): Boolean = canPause

    fun canSeek(): Boolean = canSeek
}
