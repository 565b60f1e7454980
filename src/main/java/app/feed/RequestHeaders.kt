/*
 * Keeps custom headers in a map and merges the fixed fields into it on build. With removeNonASCII,
 * add and remove strip the same characters from the key, so a header added that way is removed
 * with the same flag. build overwrites same-named custom entries with User-Agent, Basic
 * Authorization (only when both username and password are set) and Content-Type, then returns the
 * internal map rather than a copy.
 */
package app.feed

import feedbase.HeaderBuilder
import okhttp3.Credentials

/**
 * A collection of headers
 */
class RequestHeaders(override var userAgent: String? = System.getProperty("http.agent"),
                     override var basicAuthUsername: String? = null,
                     override var basicAuthPassword: String? = null,
                     override var contentType: String? = null) : HeaderBuilder(userAgent,
        basicAuthUsername,
        basicAuthPassword,
        contentType) {

    private val headers = hashMapOf<String, String>()

    override fun addHeader(key: String, value: String, removeNonASCII: Boolean) {
        val k = if (removeNonASCII) key.replace("[^\\x00-\\x7F]".toRegex(), "") else key
        headers[k] = if (removeNonASCII) value.replace("[^\\x00-\\x7F]".toRegex(), "") else value
    }

    override fun removeHeader(key: String, removeNonASCII: Boolean) {
        headers.remove(if (removeNonASCII) key.replace("[^\\x00-\\x7F]".toRegex(), "") else key)
    }

    override fun build(): HashMap<String, String> {
        // userAgent defaults to the http.agent system property; null adds no header.
        userAgent?.let {
            headers["User-Agent"] = it
        }
        if (basicAuthPassword != null && basicAuthUsername != null) {
            headers["Authorization"] = Credentials.basic(basicAuthUsername!!, basicAuthPassword!!)
        }
        contentType?.let {
            headers["Content-Type"] = it
        }
        return headers
    }
}
