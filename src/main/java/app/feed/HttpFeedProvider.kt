/*
 * Fetches a feed over HTTP with OkHttp and returns a FeedResponse whose stream is a freshly cached
 * copy of the body, the body itself or, on 304, the cached file or raw resource. start drives
 * everything: it builds headers, adding If-Modified-Since and If-None-Match from the handler when
 * a disk fallback exists, swaps in a dynamic host, builds a client from the config timeouts, runs
 * the call under a scheduled cancel and maps the outcome. Cache file names come from the md5 of
 * the url plus config version, so changing the version makes lookups miss older files. start
 * writes the client, requestBody and responseBody fields, and release later closes responseBody.
 */
package app.feed

import android.content.Context
import com.renvolia.framework.base.feed.HttpMethod
import com.renvolia.framework.utils.dynamichost.DynamicHostManager
import com.renvolia.framework.utils.extensions.md5
import feedbase.FeedHandler
import feed.FeedProvider
import feedbase.FeedResponse
import logging.Logger
import version.VersionUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.buffer
import okio.sink

/**
 * A [FeedProvider] that provides data from an http feed
 */
class HttpFeedProvider(override var feedConfig: FeedConfig = FeedConfig.defaultConfig) :
        FeedProvider<FeedConfig>(feedConfig) {

    companion object {
        /**
         * Shared base client; each start derives its own client from it via newBuilder, which in
         * OkHttp shares the connection pool and dispatcher while overriding timeouts and
         * interceptors.
         */
        var staticClient: OkHttpClient = OkHttpClient()

        /**
         * Runs on the scheduler thread once timeoutLoadMs elapses; cancelling makes the blocking
         * execute in start throw, which start's catch only logs. Calls already cancelled are left
         * alone.
         */
        private fun cancelIfTimedOut(call: Call, provider: HttpFeedProvider) {
            if (!call.isCanceled()) {
                Logger.e(provider, provider.feedName, "Request timeout :- ${provider.feedConfig.timeoutLoadMs}ms")
                call.cancel()
            }
        }
    }

    /**
     * Rebuilt on every start; reading it before the first start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var client: OkHttpClient

    /**
     * Set by createRequestBody and read by the method switch and the request log in start.
     */
    private var requestBody: RequestBody? = null
    /**
     * Body of the last live response, kept so release can close it.
     */
    private var responseBody: ResponseBody? = null
    /**
     * Locale.UK fixes English day and month names, so the HTTP Date header parses regardless of
     * the device locale.
     */
    private val dateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK)

    /**
     * Reads and writes feedConfig directly under the base class's config name.
     */
    override var config: FeedConfig
        get() = feedConfig
        set(feedConfig) {
            this.feedConfig = feedConfig
        }

    /**
     * Swaps only the host name for the one DynamicHostManager picks for feedConfig.hostType,
     * keeping protocol, port, path and query. The url comes back unchanged when hostType is null,
     * no host is available or the url fails to parse. A host timeout of 10 becomes 10000 ms for
     * both read and connect, which is why start must call this before buildClient.
     */
    private fun resolveDynamicHost(url: String): String {
        var mUrl = url

        feedConfig.hostType?.let {
            try {
                val oldUrl = URL(mUrl)

                val h = DynamicHostManager.getHost(it) ?: return mUrl
                val newUrl = URL(oldUrl.protocol, h.hostName, oldUrl.port, oldUrl.file)
                feedConfig.timeoutReadMs = h.timeout * 1000L
                feedConfig.timeoutConnectMs = h.timeout * 1000L
                mUrl = newUrl.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                mUrl = url
            }
        }
        return mUrl
    }

    /**
     * Network interceptors are appended in list order; a null list adds none.
     */
    private fun buildClient(): OkHttpClient {
        val bob = staticClient.newBuilder()
        bob.readTimeout(feedConfig.timeoutReadMs, TimeUnit.MILLISECONDS)
        bob.writeTimeout(feedConfig.timeoutWriteMs, TimeUnit.MILLISECONDS)
        bob.connectTimeout(feedConfig.timeoutConnectMs, TimeUnit.MILLISECONDS)
        feedConfig.interceptors?.forEach {
            bob.addNetworkInterceptor(it)
        }
        return bob.build()
    }

    /**
     * Null once the context in ContextHolder is collected; ContextHolder.init must have run, or
     * the lateinit access throws.
     */
    private val appContext: Context?
        get() = ContextHolder.context.get()

    /**
     * URL-encodes the key so characters unsafe in a file name are escaped; if encoding throws,
     * every feed falls back to the single name temp.cache.
     */
    private fun String.toCacheFileName(): String {
        return try {
            URLEncoder.encode(this, "UTF-8")
        } catch (e: Exception) {
            "temp.cache"
        }
    }

    override val feedName: String
        get() = feedConfig.feedName

    /**
     * Tries the cached file first and the raw resource second; start serves this on a 304.
     */
    override val inputStreamFromDisk: InputStream?
        get() = readFromCache() ?: readFromResource(feedConfig.res)

    /**
     * Closes only the last live body; streams handed out from cache files are the caller's to
     * close.
     */
    override fun release() {
        Logger.i(this@HttpFeedProvider, feedName, "Release")
        responseBody?.close()
    }

    /**
     * reads the cached content for this [feedConfig]
     */
    private fun readFromCache(): InputStream? {
        // Returns null when caching is off, the context is gone or no file exists; the caller must
        // close any stream returned.
        if (!feedConfig.cache) return null

        val appContext = appContext ?: return null

        Logger.i(this@HttpFeedProvider, feedName, "Loading from cache...")
        // The key is the md5 of the url with the version appended: a url ending in /feed with
        // version 3 hashes the string ending /feed3. start and cacheResponse derive the same key.
        val cacheKey = "${getVersionedUrl()}".md5()
        val file = File(appContext.filesDir, cacheKey.toCacheFileName())
        return if (file.exists()) {
            FileInputStream(file)
        } else {
            Logger.d(this@HttpFeedProvider, feedName, "Cannot find in cache...")
            null
        }
    }

    /**
     * reads the resource [resourceId] for this [feedConfig]
     */
    private fun readFromResource(resourceId: Int): InputStream? {
        // openRawResource throws NotFoundException for an id with no resource, for example a
        // negative res; that is logged and null is returned.
        Logger.i(this, feedName, "Loading from resource...")
        val appContext = appContext ?: return null
        var inputStream: InputStream? = null

        try {
            inputStream = appContext.resources.openRawResource(resourceId)
        } catch (e: android.content.res.Resources.NotFoundException) {
            Logger.w(this, e, feedName, "Can't find resource")
        } catch (e: NullPointerException) {
            Logger.w(this, e, feedName, "Can't find resource")
        }

        return inputStream

    }

    /**
     * calculates the offset between the local time and the server time from [response]
     */
    private fun getServerOffset(response: Response): Long {
        // The offset is local minus server time in ms: local 1000500 and server 1000000 give 500,
        // meaning the device clock runs ahead. It stays zero when the Date header is missing or
        // unparseable, which looks the same as clocks in step.
        var offsetMillis = 0L
        val time = parseServerTime(response)
        if (time != null) {
            offsetMillis = System.currentTimeMillis() - time
        }
        return offsetMillis
    }

    /**
     * parses the time from the server response [response]
     */
    private fun parseServerTime(response: Response): Long? {
        // Returns null when there is no Date header or parsing throws; precision is whole seconds,
        // because the pattern has no milliseconds field.
        var serverTime: Long? = null
        try {
            serverTime = response.header("Date")?.let {
                dateFormat.parse(it)?.time
            }
        } catch (e: Exception) {
            Logger.e(this, feedName, "httpServerTime: null (Unknown)")
        }

        return serverTime
    }

    /**
     * gets the version of the configuration
     */
    private fun getConfigVersion(): Int {
        return feedConfig.version
    }

    /**
     * returns the url appended with the configuration version
     */
    private fun getVersionedUrl(): String = "${feedConfig.url}${getConfigVersion()}"

    /**
     * process the [response] and stores in the [appContext].
     * If there are any updated etag information it will be handled via the [feedHandler]
     */
    private fun cacheResponse(appContext: Context, response: Response, feedHandler: FeedHandler<*>): InputStream? {

        // This is the same key start uses for its conditional-request lookups, so the validators
        // stored here match the next request.
        val cacheKey = "${getVersionedUrl()}".md5()

        if (feedConfig.cache) {

            // create file
            val file = File(appContext.filesDir, cacheKey.toCacheFileName())
            try {

                Logger.d(this@HttpFeedProvider, feedName, "Written to cache")
                Logger.d(this@HttpFeedProvider, feedName, "cacheFilename: ${cacheKey.toCacheFileName()}")

                // write body
                val sink = file.sink().buffer()
                // The whole body is streamed to disk before anything is returned, so the caller
                // reads the file rather than the network.
                sink.writeAll(response.body!!.source())
                sink.close()

                // Validators are stored under the md5 key, not the encoded file name, matching
                // getModifiedDateFor and getEtagFor in start.
                storeLastModified(response, feedHandler, cacheKey)

                storeEtag(response, feedHandler, cacheKey)

                /** use the cached file */
                return FileInputStream(file)


            } catch (e: IOException) {
                Logger.e(this, e, feedName, "Failed to load from cache: ")
                /** use the source body */
                return response.body?.byteStream()
            }
        } else {
            /** use the source body */
            return response.body?.byteStream()
        }

    }

    /**
     * logs the [headers]
     */
    private fun logHeaders(headers: Headers?) {
        // Null headers log nothing.
        headers ?: return

        (0..headers.size - 1).forEach {
            // credentials are not written to the log
            val value = if (headers.name(it).equals("Authorization", ignoreCase = true)) "***" else headers.value(it)
            Logger.d(this@HttpFeedProvider, feedName, "${headers.name(it)} : $value")
        }
    }

    /**
     * stores the etag info from [response] in the [feedHandler] with the [cacheFileName]
     */
    private fun storeEtag(response: Response, feedHandler: FeedHandler<*>, cacheFileName: String) {
        // With no ETag header, the handler is not called at all.
        val etag = response.header("ETag")
        etag?.let {
            feedHandler.setEtagFor(cacheFileName, it)
        }
    }

    /**
     * stores the last-modified info from [response] in the [feedHandler] with the [cacheFileName]
     */
    private fun storeLastModified(response: Response, feedHandler: FeedHandler<*>, cacheFileName: String) {
        val lastMod = response.header("Last-Modified")
        lastMod?.let {
            feedHandler.setLastModifiedFor(cacheFileName, it)
        }
    }

    /**
     * creates a request body for the feed ([feedConfig]) with the [content] and [headers]
     */
    private fun createRequestBody(content: String, headers: HashMap<String, String>) {
        // The map lookup is case-sensitive, so only a key spelled exactly Content-Type applies;
        // otherwise text/plain is used. A malformed type yields a body with no media type, since
        // toMediaTypeOrNull returns null.
        val contentType = headers["Content-Type"]
        requestBody = if (contentType != null) {
            content.toRequestBody(contentType.toMediaTypeOrNull())
        } else {
            content.toRequestBody("text/plain".toMediaTypeOrNull())
        }
    }

    /**
     * Returns an empty FeedResponse, without sending a request, when the context is gone. Network
     * errors, including the load-timeout cancel, are only logged, so the response then carries
     * just the fields set before the failure.
     */
    public override fun start(feedHandler: FeedHandler<*>): FeedResponse {
        Logger.i(this@HttpFeedProvider, feedName, "start")
        val response = FeedResponse()

        val appContext = appContext ?: return response

        val cacheKey = "${getVersionedUrl()}".md5()

        val args = feedConfig.headerBuilder.build()

        // get last modified date if we have a cache version
        if (feedConfig.useIfModifiedSinceHeader && feedConfig.cache
                && (File(appContext.filesDir, cacheKey.toCacheFileName()).exists()
                        || feedConfig.res >= 0)) {
            // Validators are sent only when a 304 could be served from disk: a cache file exists
            // or a resource id (res >= 0) is configured.
            feedHandler.getModifiedDateFor(cacheKey)?.let {
                args["If-Modified-Since"] = it
            }
            feedHandler.getEtagFor(cacheKey)?.let {
                args["If-None-Match"] = it
            }
        }

        val headerBuilder = Headers.Builder()

        // add headers
        for ((key, value) in args) {
            headerBuilder.add(key, value)
        }

        // add meta data to headers
        if (config.includeAppMetaDataInHeader) {
            // OkHttp's Headers.Builder.add rejects non-ASCII values, hence the stripping of the
            // app name and version name below.
            headerBuilder.add("AIM-App-Platform", "Android")
            headerBuilder.add("AIM-App-Name",
                    appContext.getString(R.string.app_name).replace("[^\\x00-\\x7F]".toRegex(), ""))
            headerBuilder.add("AIM-App-Version-Name",
                    VersionUtils.getVersionName(appContext).replace("[^\\x00-\\x7F]".toRegex(), ""))
            headerBuilder.add("AIM-App-Version-Code",
                    VersionUtils.getVersionCode(appContext).toString())
        }

        // Must come before buildClient, since resolving a dynamic host overwrites the read and
        // connect timeouts.
        val urlResolved = resolveDynamicHost(feedConfig.url)

        client = buildClient()

        val requestBuilder = Request.Builder()
        requestBuilder.url(urlResolved)
        requestBuilder.headers(headerBuilder.build())
        // postData becomes the request body; args is consulted only for its Content-Type.
        feedConfig.postData?.let {
            createRequestBody(it, args)
        }

        // POST, PUT and PATCH apply only when a body exists; without one, and for any method not
        // listed, the builder keeps OkHttp's default GET.
        when (feedConfig.method) {
            HttpMethod.POST -> {
                val requestBody = requestBody
                if (requestBody != null) {
                    requestBuilder.post(requestBody)
                }
            }
            HttpMethod.PUT -> {
                val requestBody = requestBody
                if (requestBody != null) {
                    requestBuilder.put(requestBody)
                }
            }
            HttpMethod.PATCH -> {
                val requestBody = requestBody
                if (requestBody != null) {
                    requestBuilder.patch(requestBody)
                }
            }
            HttpMethod.DELETE -> {
                val requestBody = requestBody
                if (requestBody != null) {
                    requestBuilder.delete(requestBody)
                        ?: requestBuilder.delete()
                } else {
                    requestBuilder.delete()
                }
            }
            HttpMethod.HEAD -> requestBuilder.head()
            HttpMethod.GET -> requestBuilder.get()
            else -> {
            }
        }

        val request = requestBuilder.build()

        // Starts the timing window reported to DynamicHostManager; execute returns once headers
        // arrive, so the window spans connect, request and response headers.
        val startHttpStream = Date().time
        val call = client.newCall(request)
        // cancel the call once the load timeout has passed

        val scheduler = Executors.newScheduledThreadPool(1)
        // Each request gets a one-thread scheduler; shutdownNow in the finally block drops the
        // pending cancel once the call finishes or fails.
        scheduler.schedule({ cancelIfTimedOut(call, this) }, feedConfig.timeoutLoadMs, TimeUnit.MILLISECONDS)
        try {

            Logger.i(this, feedName, "#######################################################")
            Logger.i(this, feedName, "Request: ")
            // Request headers are logged with the Authorization value masked.
            logHeaders(request.headers)
            Logger.i(this, feedName, "Url: $urlResolved")
            Logger.i(this, feedName, "Type: ${request.method}")
            if (requestBody != null) Logger.d(this, feedName, "Post data: ${feedConfig.postData}")

            Logger.i(this, feedName, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")


            // execute the request
            val liveResponse = call.execute()

            // store response body
            responseBody = liveResponse.body

            // maintain response
            Logger.i(this, feedName, "#######################################################")
            Logger.i(this, feedName, "Response: ")
            Logger.i(this, feedName, "Response code: " + liveResponse.code)
            response.responseCode = liveResponse.code
            val headerMap = liveResponse.headers.toMap()
            response.responseHeaders = headerMap
            logHeaders(liveResponse.headers)
            Logger.i(this, feedName, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")

            val feedLoadTimeMs = Date().time - startHttpStream
            feedConfig.hostType?.let {
                // isSuccessful covers only 2xx codes, so 304 needs its own branch to avoid being
                // reported as a host error.
                if (liveResponse.isSuccessful) {
                    DynamicHostManager.setResponseTime(it, urlResolved, feedLoadTimeMs)
                } else if (liveResponse.code == 304) {
                    Logger.v(it, feedName, "Response code 304 skipping DynamicHostManager update")
                } else {
                    // flag DynamicHostManager error for this feedHandler provider for the supplied url
                    DynamicHostManager.setError(it, urlResolved)
                }
            }

            // A null body leaves the response unsuccessful with no exception, even for a 304.
            val body = responseBody

            if (body == null) {

                Logger.d(this, feedName, "Body is null")

            } else if (liveResponse.code == 304) {

                // return flag response code as not modified
                // set input stream to be input stream from disk
                response.successful = true
                // A 304 means the server copy matches ours, so the stream comes from the cache or
                // the resource; it is null if neither exists.
                response.inputStream = inputStreamFromDisk

            } else if (!liveResponse.isSuccessful) {

                // flag response code as error
                val message: String = "Request was not successful, code: ${liveResponse.code} :- ${liveResponse.message}"
                response.exception = Exception(message)
                // string() consumes the error body to log it.
                Logger.e(this, feedName, "Error response: ${responseBody?.string()}")

            } else {

                // flag response as successful
                // cache response body
                // set input stream to from cache
                response.successful = true
                // For 2xx, the body is written to cache when caching is enabled and the file
                // stream is returned; otherwise the raw body stream is returned.
                response.inputStream = cacheResponse(appContext, liveResponse, feedHandler)

            }

            // Set for every response that reaches this point, error codes included.
            response.httpServerOffset = getServerOffset(liveResponse)
            response.httpServerTime = parseServerTime(liveResponse)
        } catch (e: Exception) {
            Logger.e(this, e, feedName, "Network Error ${e.localizedMessage}")
        } finally {
            scheduler.shutdownNow()
        }

        return response
    }

    /**
     * Builds a fresh provider; only staticClient is shared with this one.
     */
    override fun newInstance(providerConfig: FeedConfig): HttpFeedProvider {
        // Builds from the providerConfig argument.
        return HttpFeedProvider(providerConfig)
    }
}
