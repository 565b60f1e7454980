/*
 * Picks a playlist parser for a stream and returns its result, or null. If the interceptor
 * supplies a parser, that parser gets the raw media URL. Otherwise the URL may be transformed, is
 * checked for well-formedness, and is routed by extension to the M3U8, M3U or PLS parser, with
 * M3U8 as the fallback. Each parser gets the same quality flag, mime type, persistence flag,
 * extras (an empty map when null) and scope.
 */
package com.renvolia.framework.player.common.playlist

import com.renvolia.framework.player.common.playlist.m3u.M3UPlaylistParser
import com.renvolia.framework.utils.extensions.hasExtension
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import m3u8.M3U8PlaylistParser
import media.MediaURLTransformer
import media.Playlist
import media.PlaylistInterceptor
import media.Stream
import pls.PLSPlaylistParser
import java.net.MalformedURLException
import java.net.URL

/**
 * Returns null when mediaUrl is null or the transformed URL is malformed; only
 * MalformedURLException is caught, so errors thrown by a parser reach the caller.
 */
suspend fun Stream.parseForPlaylist(
    isHQ: Boolean,
    interceptor: PlaylistInterceptor? = null,
    mediaURLTransformer: MediaURLTransformer? = null,
    parentScope: CoroutineScope
): Playlist? {
    var s: Playlist? = null
    mediaUrl?.let { url ->
        // check if url is intercepted
        val interceptedParser = interceptor?.parseForPlaylist(this)
        // The intercepted path skips the URL transformer and the well-formedness check entirely.
        if (interceptedParser != null) {
            // Intercepted
            s =
                interceptedParser.parseFromUrl(
                    isHQ,
                    url,
                    mimeType,
                    shouldPersistPlaybackPosition(),
                    extras ?: hashMapOf(),
                    parentScope
                )
        } else {
            // not intercepted

            // check for url transform
            val urlString = mediaURLTransformer?.transformMediaURL(url, this) ?: url

            // Once one extension matches, this flag skips the later checks, so each well-formed
            // URL reaches exactly one parser.
            var recognisedFormat = false

            // The URL object is only used for the extension checks; the parsers receive urlString
            // itself.
            val u = try {
                URL(urlString)
            } catch (e: MalformedURLException) {
                // Logs the untransformed url, even when the transformer produced the string that
                // failed to parse.
                Logger.e(this, e, "Error parsing playlist url $url")
                null
            }
            u?.let {
                // check for m3u8
                if (it.hasExtension("m3u8")) {
                    // m3u8 is tested first, so a match here leaves the m3u and pls checks unused.
                    recognisedFormat = true
                    s = M3U8PlaylistParser()
                        .parseFromUrl(
                            isHQ,
                            urlString,
                            mimeType,
                            shouldPersistPlaybackPosition(),
                            extras ?: hashMapOf(),
                            scope = parentScope
                        )
                }
                if (!recognisedFormat) {
                    // check for m3u
                    if (it.hasExtension("m3u")) {
                        recognisedFormat = true
                        s = M3UPlaylistParser()
                            .parseFromUrl(
                                isHQ,
                                urlString,
                                mimeType,
                                shouldPersistPlaybackPosition(),
                                extras ?: hashMapOf(),
                                scope = parentScope
                            )
                    }
                }
                if (!recognisedFormat) {
                    // check for pls
                    if (it.hasExtension("pls")) {
                        recognisedFormat = true
                        s = PLSPlaylistParser()
                            .parseFromUrl(
                                isHQ,
                                urlString,
                                mimeType,
                                shouldPersistPlaybackPosition(),
                                extras ?: hashMapOf(),
                                scope = parentScope
                            )
                    }
                }
                // A URL matching none of the three extensions, such as one with no extension, is
                // handed to the M3U8 parser.
                if (!recognisedFormat) {
                    // default
                    s = M3U8PlaylistParser()
                        .parseFromUrl(
                            isHQ,
                            urlString,
                            mimeType,
                            shouldPersistPlaybackPosition(),
                            extras ?: hashMapOf(),
                            scope = parentScope
                        )
                }
            }
        }
    }
    return s
}
