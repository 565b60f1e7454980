/*
 * Builds OkHttp-backed ExoPlayer HTTP data sources that share one call factory, user agent,
 * optional cache control, optional transfer listener and a fixed map of extra headers. The base
 * factory passes its default request properties to createDataSourceInternal. That method creates
 * each source, adds the stored headers and attaches the listener. The secondary constructors pass
 * null for the listener, the cache control, or both.
 */
package com.renvolia.framework.player.exo.common

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import okhttp3.CacheControl
import okhttp3.Call

class OkHttpDataSourceFactory(
        private val callFactory: Call.Factory,
        private val userAgent: String?,
        private val transferListener: TransferListener?,
        private val cacheControl: CacheControl?,
        private val headers: Map<String, String>?,
) : HttpDataSource.BaseFactory() {

    constructor(callFactory: Call.Factory, userAgent: String?, headers: Map<String, String>?) :
            this(callFactory, userAgent, null, null, headers)

    constructor(callFactory: Call.Factory, userAgent: String?, cacheControl: CacheControl?, headers: Map<String, String>?) :
            this(callFactory, userAgent, null, cacheControl, headers)

    constructor(callFactory: Call.Factory, userAgent: String?, transferListener: TransferListener?, headers: Map<String, String>?) :
            this(callFactory, userAgent, transferListener, null, headers)

    override fun createDataSourceInternal(defaultRequestProperties : HttpDataSource.RequestProperties): OkHttpDataSource {
        val dataSource = OkHttpDataSource(
                callFactory, userAgent, cacheControl, defaultRequestProperties)
        // Each new source gets the stored headers as its own request properties; a null map adds
        // none.
        applyHeaders(dataSource, headers)
        transferListener?.let { dataSource.addTransferListener(it) }
        return dataSource
    }

    protected fun applyHeaders(dataSource: DataSource?, map: Map<String, String>?) {
        // Only HttpDataSource instances accept request properties; a null source or null map
        // leaves the source unchanged.
        if (dataSource != null && map != null && dataSource is HttpDataSource) {
            for (entry in map.entries) {
                dataSource.setRequestProperty(entry.key, entry.value)
            }
        }
    }
}
