/*
 * Answers with a one-item Playlist without fetching the url. The item takes the url, mime type,
 * extras and position flag as given, and isHQ passes through to the Playlist.
 */
package m3u8

import kotlinx.coroutines.CoroutineScope
import media.Playlist
import media.PlaylistItem
import media.PlaylistUrlParser

/**
 * An HLS (M3U8) playlist, or a stream url of no playlist format: the player reads the url itself, so
 * the playlist is that one stream.
 */
class M3U8PlaylistParser : PlaylistUrlParser {
    override suspend fun parseFromUrl(
        isHQ: Boolean,
        url: String,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        extras: HashMap<String, Any?>,
        scope: CoroutineScope
    ): Playlist = Playlist(listOf(PlaylistItem(url, mimeType, extras, persistPlaybackPosition)), isHQ)
}
