/*
 * Holds one ExoPlayer for its whole life. init loads a single item from a list into it, play does
 * the same and then starts it, and release frees it.
 */
package com.renvolia.framework.videoplayer

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.renvolia.framework.player.Playable

/**
 * Plays videos on its own ExoPlayer: a playable plays from its first source, high-quality stream
 * first.
 */
class VideoPlayerController(context: Context) {

    val player: ExoPlayer = ExoPlayer.Builder(context).build()

    /** Makes the playable at [index] ready and plays it. */
    fun play(playables: List<Playable>, index: Int) {
        init(playables, index)
        player.play()
    }

    /** Makes the playable at [index] ready, without playing it. */
    fun init(playables: List<Playable>, index: Int) {
        // An index out of range, or a playable with no source, stream or URL, returns here and
        // keeps whatever item was loaded before.
        val source = playables.getOrNull(index)?.sources?.firstOrNull() ?: return
        val stream = source.hqStream ?: source.lqStream ?: return
        val url = stream.mediaUrl ?: return
        player.setMediaItem(MediaItem.Builder().setUri(url).setMimeType(stream.mimeType).build())
        player.prepare()
    }

    fun release() = player.release()
}
