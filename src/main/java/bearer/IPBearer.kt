/*
 * A UrlBearer for an IP stream that adds the feed delay and whether to sync on stream metadata,
 * both fixed at construction.
 */
package bearer

import com.renvolia.framework.feed.tracks.StreamBearer
import playback.UrlBearer

/**
 * A live stream over IP, with how far its tracks feed runs ahead of what is heard.
 */
class IPBearer(
    mediaUrl: String?,
    mimeType: String?,
    extras: Map<String, Any?>? = null,
    override val streamTrackFeedDelay: Long = 0L,
    private val syncOnMetaData: Boolean = false
) : UrlBearer(mediaUrl, mimeType, extras), StreamBearer {
    override fun syncOnStreamMetaData() = syncOnMetaData
}
