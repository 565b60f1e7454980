/*
 * Counts finished loads across feeds with atomic counters, because each feed's watcher coroutine
 * reports from its own launch. A feed counts as successful when the last result of its load was
 * successful.
 */
package com.renvolia.framework.feed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts a load of each feed in this scope; the loader's channel gets the number of feeds loaded
 * after each one finishes (until muted) and closes once all have.
 */
fun CoroutineScope.startFeedsAsync(feeds: List<Feed<out Any>>): FeedsLoader {
    val loader = FeedsLoader(feeds.size)
    // With no feeds no load ever reports, so the channel has to be closed here.
    if (feeds.isEmpty()) loader.channel.close()
    feeds.forEach { feed ->
        val load = feed.startFeedAsync(this).openSubscription()
        launch {
            var successful = false
            // Only the last result counts: a good disk copy followed by a failed network load
            // counts as a failure.
            for (result in load) successful = result.successful == true
            loader.loaded(successful)
        }
    }
    return loader
}

class FeedsLoader(private val total: Int) {
    val channel = FeedChannel<Int>()
    private val loaded = AtomicInteger()
    private val failed = AtomicInteger()
    @Volatile
    private var muted = false

    fun hasLoadedAllFeeds() = loaded.get() >= total

    fun haveAllFeedsLoadedSuccessfully() = hasLoadedAllFeeds() && failed.get() == 0

    fun mute() {
        muted = true
    }

    internal fun loaded(successful: Boolean) {
        if (!successful) failed.incrementAndGet()
        val count = loaded.incrementAndGet()
        if (!muted) channel.send(count)
        // For example, with 3 feeds the channel gets 1, 2 and 3 and then closes, and closes even
        // when muted.
        if (count >= total) channel.close()
    }
}
