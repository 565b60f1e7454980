/*
 * An IP source starts with pause and seek turned off, and any other type starts with both on. No
 * source starts failed, and either stream may be null.
 */
package media

import com.renvolia.framework.base.player.SourceType
import playback.PlaybackSource

/**
 * A source played from streams: the high-quality one, else the low-quality one.
 */
class Source(
    val hqStream: Stream?,
    val lqStream: Stream?,
    override val sourceType: SourceType
) : PlaybackSource {
    override var canPause = sourceType != SourceType.IP
    override var canSeek = sourceType != SourceType.IP
    override var failed = false
}
