/*
 * Per-cache-key store of validators for conditional requests. The getters give null when nothing
 * is kept.
 */
package feedbase

/**
 * Keeps the validators (ETag, Last-Modified) a provider got for each cached response, by cache key.
 */
interface FeedHandler<T> {
    fun setEtagFor(cacheKey: String, etag: String)
    fun setLastModifiedFor(cacheKey: String, lastModified: String)
    fun getEtagFor(cacheKey: String): String?
    fun getModifiedDateFor(cacheKey: String): String?
}
