/*
 * Implemented by UrlBearer and UriBearer, which add the url or the uri.
 */
package playback

/**
 * What a player plays a source through: a stream (UrlBearer) or a file or content uri (UriBearer).
 */
interface Bearer {
    val mimeType: String?
    val extras: Map<String, Any?>?
}
