/*
 * Maps a declared content type to an ExoPlayer MimeTypes constant. It ignores case and parameters,
 * e.g. "Audio/AACP; charset=x" gives AUDIO_AAC.
 */
package com.renvolia.framework.player.exo.common

import com.google.android.exoplayer2.util.MimeTypes

/**
 * The ExoPlayer mime type of a stream's declared type; null (let the player sniff the content) for
 * one it doesn't know.
 */
val String?.toMimeType: String?
    get() = when (this?.lowercase()?.substringBefore(';')?.trim()) {
        // A null or empty type returns null, the same as an unknown one.
        null, "" -> null
        "audio/mpeg", "audio/mp3" -> MimeTypes.AUDIO_MPEG
        "audio/aac", "audio/aacp", "audio/x-aac" -> MimeTypes.AUDIO_AAC
        "audio/mp4", "audio/m4a", "audio/x-m4a" -> MimeTypes.AUDIO_MP4
        "audio/wav", "audio/x-wav", "audio/wave" -> MimeTypes.AUDIO_WAV
        "audio/ogg" -> MimeTypes.AUDIO_OGG
        "audio/flac" -> MimeTypes.AUDIO_FLAC
        else -> null
    }
