/*
 * Holds the credentials, agent and content type of a request, plus added headers, and build
 * returns them as a map.
 */
package feedbase

/**
 * Builds the headers of a feed request.
 */
abstract class HeaderBuilder(
    open var userAgent: String?,
    open var basicAuthUsername: String?,
    open var basicAuthPassword: String?,
    open var contentType: String?
) {
    /**
     * The caller chooses whether non-ASCII characters are stripped. By default they are kept.
     */
    abstract fun addHeader(key: String, value: String, removeNonASCII: Boolean = false)
    abstract fun removeHeader(key: String, removeNonASCII: Boolean = false)
    abstract fun build(): HashMap<String, String>
}
