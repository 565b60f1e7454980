/*
 * Runs an ODFeed in the caller's scope, marks the station feed as failed or not on each result,
 * logs it, and forwards the data to the callback.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import logging.d
import logging.e
import logging.i

internal suspend fun CoroutineScope.startODSearchFeed(
    odFeed: ODFeed,
    feed: Startup.Station.Feed,
    featureTitle: String,
    feedTitle: String,
    callback: (List<ODItem>?) -> Unit
) {
    // consumeEach cancels the subscription once the loop exits, whether normally or by exception.
    odFeed.startFeedAsync(this).openSubscription().consumeEach { feedData ->
        feed.failed = feedData.successful != true
        // A null successful counts as failure; without an exception only a plain error is logged.
        if (feedData.successful == true) {
            i(msg = "$featureTitle : $feedTitle ODFeed refreshed successfully")
            feedData.data?.toList()?.let { items -> items.d("num of items : ${items.size}") }
        } else feedData.exception?.let { e ->
            e.e(
                e,
                "Problem loading $featureTitle : $feedTitle ODFeed"
            )
        }
            ?: e("Problem loading $featureTitle : $feedTitle ODFeed")

        // Called on failures too, so the callback may get null or stale data.
        callback(feedData.data)
    }
}
