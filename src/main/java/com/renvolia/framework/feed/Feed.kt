/*
 * Each load makes a fresh provider from the configured one and may first parse the copy on disk or
 * the bundled resource. It then asks the provider for network data and parses it or falls back,
 * and always releases the provider at the end. Every result goes both to the load's own channel
 * and to the shared results channel, so one-off callers and long-lived subscribers see the same
 * values. The delivered flag, shared by all loads, makes later loads skip the disk copy once any
 * result has parsed successfully. Etag and last-modified values are kept per cache key in the
 * "feed_validators" preferences.
 */
package com.renvolia.framework.feed

import app.feed.ContextHolder
import com.renvolia.framework.base.feed.LoadingStrategy
import feed.FeedConfig
import feed.FeedProvider
import feed.HandlerResult
import feed.ProviderResult
import feedbase.FeedHandler
import feedbase.FeedResponse
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import logging.Logger

/**
 * A feed: loads its data through its provider, parses it with [onParseData] and delivers each result
 * to its subscribers. A load delivers, with [LoadingStrategy.DISK_THEN_NETWORK], the copy on disk first
 * when nothing has been delivered yet, then the network's data; when the network fails it delivers the
 * copy on disk (none with NETWORK_ONLY) with successful = false and the error.
 */
abstract class Feed<T>(val config: FeedConfig) : FeedHandler<T> {

    /**
     * Closed only by stopFeed; a subscriber that opens late first gets the last result.
     */
    private val results = FeedChannel<HandlerResult<T>>()
    /**
     * The loads still running, kept for stopFeed to cancel; each removes itself when it completes.
     */
    private val loads = ArrayList<Job>()
    /**
     * Set by the first successful delivery of any load and never reset.
     */
    private var delivered = false

    val feedName: String
        get() = config.feedProvider.feedName

    abstract fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<T>): HandlerResult<T>

    /** Every result of every load, until the feed is stopped. */
    fun openSubscription(): ReceiveChannel<HandlerResult<T>> = results.openSubscription()

    /** Starts one load in [scope]; its results come through the returned channel, which closes after them. */
    fun startFeedAsync(scope: CoroutineScope): FeedChannel<HandlerResult<T>> {
        val load = FeedChannel<HandlerResult<T>>()
        val job = scope.launch(Dispatchers.IO) {
            // Closing in finally ends the load's subscriptions even when the load throws or is
            // cancelled.
            try {
                load(load)
            } finally {
                load.close()
            }
        }
        synchronized(loads) { loads.add(job) }
        job.invokeOnCompletion { synchronized(loads) { loads.remove(job) } }
        return load
    }

    fun stopFeed() {
        // Copies the list under the lock, because cancelled jobs remove themselves from it while
        // it is being walked.
        synchronized(loads) { loads.toList() }.forEach { it.cancel() }
        // After this close, results sent by loads still finishing are dropped by FeedChannel.
        results.close()
    }

    private fun load(load: FeedChannel<HandlerResult<T>>) {
        @Suppress("UNCHECKED_CAST")
        val provider = (config.feedProvider as FeedProvider<Any?>).let { it.newInstance(it.config) }
        try {
            if (config.loadingStrategy == LoadingStrategy.DISK_THEN_NETWORK && !delivered) {
                diskInput(provider)?.let { deliver(parse(it), load) }
            }
            val response = try {
                // A provider that throws is turned into an unsuccessful response that carries the
                // exception.
                provider.start(this)
            } catch (e: Exception) {
                FeedResponse().apply { exception = e }
            }
            val input = response.inputStream
            val result = if (response.successful == true && input != null) {
                parse(input)
            } else {
                val fallback = if (config.loadingStrategy == LoadingStrategy.DISK_THEN_NETWORK) diskInput(provider) else null
                (fallback?.let { parse(it) } ?: HandlerResult()).apply {
                    successful = false
                    // The network error comes first, then any parse error of the fallback, else a
                    // generic one. For example, a timeout with a good disk copy delivers the disk
                    // data with successful set to false and the timeout as the error.
                    exception = response.exception ?: exception ?: Exception("$feedName: no data")
                }
            }
            // Set on whichever result is delivered, the fallback included.
            result.httpServerTime = response.httpServerTime
            deliver(result, load)
        } finally {
            provider.release()
        }
    }

    private fun diskInput(provider: FeedProvider<*>): InputStream? =
        provider.inputStreamFromDisk ?: config.bundledResourceDescriptor?.let { descriptor ->
            ContextHolder.context.get()?.let { descriptor.open(it) }
        }

    private fun parse(input: InputStream): HandlerResult<T> = try {
        // use closes the stream whether parsing succeeds or throws.
        input.use { onParseData(ProviderResult(it), HandlerResult()) }.apply { successful = true }
    } catch (e: Exception) {
        Logger.e(this, e, feedName, "Could not parse the feed")
        HandlerResult<T>().apply {
            successful = false
            exception = e
        }
    }

    private fun deliver(result: HandlerResult<T>, load: FeedChannel<HandlerResult<T>>) {
        // Only a successful result counts as delivered, so after a failed first load the next load
        // still tries the disk copy.
        if (result.successful == true) delivered = true
        load.send(result)
        results.send(result)
    }

    override fun setEtagFor(cacheKey: String, etag: String) = store("etag:$cacheKey", etag)

    override fun setLastModifiedFor(cacheKey: String, lastModified: String) = store("modified:$cacheKey", lastModified)

    override fun getEtagFor(cacheKey: String): String? = validators()?.getString("etag:$cacheKey", null)

    override fun getModifiedDateFor(cacheKey: String): String? = validators()?.getString("modified:$cacheKey", null)

    private fun validators() = ContextHolder.context.get()?.getSharedPreferences("feed_validators", 0)

    private fun store(key: String, value: String) {
        validators()?.edit()?.putString(key, value)?.apply()
    }
}
