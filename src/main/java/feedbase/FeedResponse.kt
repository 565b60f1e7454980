/*
 * Mutable result of one fetch. Fields stay null until the provider sets them.
 */
package feedbase

import java.io.InputStream

/**
 * What a provider's start gives back: the body to parse (or null), whether it succeeded, and the
 * response's code, headers and server time.
 */
class FeedResponse {
    var successful: Boolean? = null
    var inputStream: InputStream? = null
    var exception: Exception? = null
    var responseCode: Int? = null
    var responseHeaders: Map<String, String>? = null
    /**
     * Unlike httpServerTime, this is never null and defaults to 0.
     */
    var httpServerOffset: Long = 0L
    var httpServerTime: Long? = null
}
