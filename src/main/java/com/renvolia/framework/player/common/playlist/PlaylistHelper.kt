package com.renvolia.framework.player.common.playlist

import com.renvolia.framework.utils.extensions.ioTaskAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import media.MediaURLTransformer
import media.Playlist
import media.PlaylistInterceptor
import media.PlaylistItem
import media.Source
import media.Stream

class PlaylistHelper {

    interface PlaylistCallback {
        fun onComplete(playlist: Playlist?, error: Throwable?)
    }

    //region Properties
    private var playlist: List<PlaylistItem>? = null
    private var playlistIndex = 0
    @Volatile
    private var playlistRequestId = 0

    //endregion Properties

    //region Public Methods

    fun generatePlaylistForStream(
        stream: Stream, source: Source,
        callback: PlaylistCallback,
        interceptor: PlaylistInterceptor? = null,
        mediaURLTransformer: MediaURLTransformer?
    ) {
        playlistIndex = 0
        val requestId = ++playlistRequestId

        // A new scope is created on every call and is never cancelled here, so a call made while
        // an earlier parse is still running lets both finish; only the latest request stores its
        // items and reports them.
        CoroutineScope(Dispatchers.Main).launch {
            var playlist: Playlist? = null
            try {
                // Parse on the IO task, the result is stored in the captured variable
                ioTaskAsync(this) {
                    playlist = stream.parseForPlaylist(
                        stream == source.hqStream,
                        interceptor,
                        mediaURLTransformer,
                        this
                    )
                }.await()
                // Items are replaced only after the parse finishes, but the index was already
                // reset, so getNextItem during a parse walks the old list from the start.
                if (requestId != playlistRequestId) return@launch
                this@PlaylistHelper.playlist = playlist?.playlistItems
                callback.onComplete(
                    playlist,
                    if (playlist != null) null else Exception("Playlist for url (${stream.mediaUrl}) cannot be null")
                )
            } catch (e: Exception) {
                // Parse failures are reported through the callback rather than thrown, so callers
                // must check the error argument.
                Logger.e(this, e, "Error parsing playlist for $stream")
                if (requestId == playlistRequestId) callback.onComplete(null, e)
            }
        }
    }

    fun getNextItem(): Stream? {
        // A null playlist counts as size 0, so this returns null until a parse has stored items.
        if (playlistIndex >= (playlist?.size ?: 0)) return null
        val item = playlist?.get(playlistIndex)
        // The index only moves forward; reset or a new parse is the only way to replay from the
        // first item.
        playlistIndex++
        return item
    }

    fun reset() {
        playlistIndex = 0
    }

    //endregion Public Methods
}
