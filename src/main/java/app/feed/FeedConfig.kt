/*
 * Holds every setting of one feed request in mutable properties with defaults: a cached GET, with
 * 30-second read, write and connect timeouts and 60 seconds for the whole load.
 */
package app.feed

import com.renvolia.framework.base.feed.HttpMethod
import feedbase.HeaderBuilder
import okhttp3.Interceptor

/**
 * What [HttpFeedProvider] fetches and how: the url, the bundled raw resource to fall back on (-1 for
 * none), the headers, the timeouts and whether the response is cached on disk.
 */
class FeedConfig(
    var feedName: String,
    var url: String,
    var res: Int = -1,
    var headerBuilder: HeaderBuilder = RequestHeaders(),
    var method: HttpMethod = HttpMethod.GET,
    var postData: String? = null,
    var cache: Boolean = true,
    var version: Int = 0,
    var useIfModifiedSinceHeader: Boolean = true,
    var includeAppMetaDataInHeader: Boolean = true,
    var hostType: String? = null,
    var interceptors: List<Interceptor>? = null,
    var timeoutReadMs: Long = 30_000L,
    var timeoutWriteMs: Long = 30_000L,
    var timeoutConnectMs: Long = 30_000L,
    var timeoutLoadMs: Long = 60_000L
) {
    companion object {
        /**
         * A single shared instance with an empty name and url; because its properties are vars, a
         * change made through it is seen by every reader.
         */
        val defaultConfig = FeedConfig("", "")
    }
}
