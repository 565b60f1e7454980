/*
 * Mutable builder for a PlaybackSource. The setters fill in an offline file and the HQ and LQ
 * streams. toPlaybackSource then returns a LocalSource when the file has a uri, and otherwise a
 * media.Source of type IP_OD.
 */
package com.renvolia.framework.player

import android.net.Uri
import com.renvolia.framework.base.player.SourceType
import media.Stream
import playback.LocalSource
import playback.PlaybackSource

/**
 * Sources filled in after their item is made (a downloaded item's): its file, else its streams.
 */
object PlayerSources {

    class Source {
        /**
         * An offline stream without a file uri is passed over. The streams are used instead, even
         * when both are null.
         */
        private var offlineStream: OfflineStream? = null
        private var hqStream: Stream? = null
        private var lqStream: Stream? = null

        fun setTheOfflineStream(stream: OfflineStream) {
            offlineStream = stream
        }

        fun setHQStream(stream: Stream) {
            hqStream = stream
        }

        fun setLQStream(stream: Stream) {
            lqStream = stream
        }

        /** What the player plays: the file when there is one, else the streams. */
        fun toPlaybackSource(): PlaybackSource =
            offlineStream?.let { offline -> offline.fileUri?.let { LocalSource(it, offline.mimeType) } }
                ?: media.Source(hqStream, lqStream, SourceType.IP_OD)

        /** A file on the device. */
        class OfflineStream {
            // Read-only from outside, and set only through setTheFileUri, which takes a non-null
            // uri.
            var fileUri: Uri? = null
                private set
            var mimeType: String? = null
                private set

            fun setTheFileUri(uri: Uri) {
                fileUri = uri
            }

            fun setTheMimeType(type: String?) {
                mimeType = type
            }
        }
    }
}
