/*
 * Base for text playlist parsers. parseFromUrl downloads the file on the IO dispatcher with a
 * shared OkHttp client, passes the text to the subclass's entries, and turns each entry into a
 * PlaylistItem.
 */
package com.renvolia.framework.player.common.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.Playlist
import media.PlaylistItem
import media.PlaylistUrlParser
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads a playlist file at a url: its entries, in order, become the playlist's streams, each with
 * the mime type, position keeping and extras of the stream it came from.
 */
abstract class TextPlaylistParser : PlaylistUrlParser {

    /** The entries of the file: each stream's url, and its title when the file gives one. */
    protected abstract fun entries(text: String): List<Pair<String, String?>>

    override suspend fun parseFromUrl(
        isHQ: Boolean,
        url: String,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        extras: HashMap<String, Any?>,
        scope: CoroutineScope
    ): Playlist? = withContext(Dispatchers.IO) {
        // A non-success status throws an IOException out of the suspend call. A missing body reads
        // as empty text. use closes the response.
        val text = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw java.io.IOException("Playlist $url: HTTP ${response.code}")
            response.body?.string().orEmpty()
        }
        // Each item gets its own copy of extras, so changes to one don't reach the others. An
        // empty entry list yields null rather than an empty playlist.
        entries(text).map { (itemUrl, title) ->
            PlaylistItem(itemUrl, mimeType, HashMap(extras), persistPlaybackPosition, title)
        }.takeIf { it.isNotEmpty() }?.let { Playlist(it, isHQ) }
    }

    companion object {
        /**
         * One client is shared by all parser instances, so they share its connection pool.
         */
        private val client = OkHttpClient()
    }
}
