/*
 * Suspending, with a nullable result. M3U8PlaylistParser, for example, puts isHQ on the Playlist
 * and the other arguments on its items.
 */
package media

import kotlinx.coroutines.CoroutineScope

/**
 * Reads the playlist at a url.
 */
interface PlaylistUrlParser {
    suspend fun parseFromUrl(
        isHQ: Boolean,
        url: String,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        extras: HashMap<String, Any?>,
        scope: CoroutineScope
    ): Playlist?
}
