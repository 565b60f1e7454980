/*
 * Starts the deferred feed tasks and follows their progress through a channel subscription,
 * logging whether every deferred feed succeeded once all have finished. Unlike the area-change
 * path, it neither cancels nor breaks; it mutes the wrapper and keeps reading until the channel
 * closes.
 */
package com.renvolia.templateapp.core

import com.renvolia.framework.feed.startFeedsAsync
import feedtasks.FeedTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import logging.Logger

internal suspend fun CoroutineScope.handleDeferredContentFeeds(deferredFeeds: ArrayList<FeedTask<out Any>>) {

    startFeedsAsync(deferredFeeds).also { feedWrapper ->

        feedWrapper.channel.openSubscription().also {

            it.consume {

                for (progress in this) {

                    if (feedWrapper.hasLoadedAllFeeds()) {

                        // Runs before logging, on each event that finds all feeds loaded.
                        feedWrapper.mute()

                        if (!feedWrapper.haveAllFeedsLoadedSuccessfully())
                            Logger.i(
                                feedWrapper,
                                "Not all template app deferred content feeds were able to load"
                            )
                        else
                            Logger.i(
                                feedWrapper,
                                "Template app deferred content feeds loaded successfully"
                            )

                    }

                }

            }

        }

    }

}
