/*
 * In-memory host registry keyed by host type, then host name. Reports record a host's response
 * time or error, and getHost returns the fastest host not marked failed. All public entry points
 * synchronize on this object.
 */
package com.renvolia.framework.utils.dynamichost

import java.net.URL

/**
 * Picks, per host type, the host that has answered fastest without error: hosts are learnt from the
 * response times and errors that feeds report for their urls.
 */
object DynamicHostManager {

    class Host(val hostName: String, val timeout: Int = DEFAULT_TIMEOUT_SECONDS) {
        /**
         * Unmeasured hosts sort last. A success clears failed, and an error sets it until the next
         * success.
         */
        internal var responseTimeMs = Long.MAX_VALUE
        internal var failed = false
    }

    private const val DEFAULT_TIMEOUT_SECONDS = 30
    private val hostsByType = HashMap<String, MutableMap<String, Host>>()

    @Synchronized
    fun getHost(hostType: String): Host? =
        hostsByType[hostType]?.values?.filter { !it.failed }?.minByOrNull { it.responseTimeMs }

    @Synchronized
    fun setResponseTime(hostType: String, url: String, responseTimeMs: Long) {
        host(hostType, url)?.apply {
            this.responseTimeMs = responseTimeMs
            failed = false
        }
    }

    @Synchronized
    fun setError(hostType: String, url: String) {
        host(hostType, url)?.failed = true
    }

    private fun host(hostType: String, url: String): Host? {
        // Unparseable urls are ignored. A host entry is created on its first report, so two urls
        // on the same host update one entry.
        val name = runCatching { URL(url).host }.getOrNull() ?: return null
        return hostsByType.getOrPut(hostType) { HashMap() }.getOrPut(name) { Host(name) }
    }
}
