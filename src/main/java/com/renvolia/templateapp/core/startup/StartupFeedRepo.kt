/*
 * Builds a StartupFeed over an HTTP provider that reads the bundled startup.json from disk before
 * going to the network, then consumes its results on the main thread. Each successful result
 * replaces startup and is passed to the init callback, so the callback can run more than once.
 * Failed results are only logged.
 */
package com.renvolia.templateapp.core.startup

import app.feed.FeedConfig as HttpFeedProviderConfig
import app.feed.HttpFeedProvider
import com.renvolia.framework.base.feed.LoadingStrategy
import com.renvolia.framework.resource.ResourceManager
import com.renvolia.templateapp.core.FeedId
import config.AppConfig
import feed.FeedConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Loads the startup document from the backend (the bundled copy first), and hands each one that loads
 * to [init]'s listener, on the main thread.
 */
object StartupFeedRepo {

    /**
     * Null until init has run.
     */
    var feed: StartupFeed? = null
        private set
    /**
     * Null until the first successful load; getStationWithId reads it.
     */
    var startup: Startup? = null
        private set

    fun init(config: AppConfig, onStartup: (Startup) -> Unit) {
        Logger.d(this, "init")
        // The url comes from the config's api/startup value, or is an empty string when that value
        // is absent.
        val provider = HttpFeedProvider(HttpFeedProviderConfig("StartupFeed", config.getValue("api", "startup") ?: "", FeedId.startup))
        val startupFeed = StartupFeed(
            FeedConfig(
                feedProvider = provider,
                loadingStrategy = LoadingStrategy.DISK_THEN_NETWORK,
                bundledResourceDescriptor = ResourceManager.resourceMap?.get("startup.json")
            )
        )
        feed = startupFeed
        // subscribed before the feed starts, so that the bundled copy, which a failing load's result follows, is not missed
        val results = startupFeed.openSubscription()
        CoroutineScope(Dispatchers.Main).launch {
            results.consumeEach { result ->
                val data = result.data
                // A failed load, or one without data, keeps the previous startup.
                if (result.successful == true && data != null) {
                    Logger.i(this, "Startup feed refreshed successfully")
                    startup = data
                    // Runs on the main thread, once for each successful result.
                    onStartup(data)
                } else {
                    Logger.e(this, result.exception, "Problem loading startup feed")
                }
            }
        }
    }

    /**
     * Null before the first successful load, or when no station has that id.
     */
    fun getStationWithId(stationId: String): Startup.Station? =
        startup?.stations?.firstOrNull { it.stationId == stationId }

    fun stopFeed() {
        // Does nothing when init never ran.
        feed?.stopFeed()
    }
}
