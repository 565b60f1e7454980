/*
 * A null answer leaves the stream to the standard playlist parsers.
 */
package media

/**
 * Gives the parser for a stream whose playlist the standard parsers can't read, or null.
 */
interface PlaylistInterceptor {
    fun parseForPlaylist(stream: Stream): PlaylistUrlParser?
}
