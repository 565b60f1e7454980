/*
 * Starts the given feed tasks and suspends until every one has finished, reading progress events
 * from a subscription to the wrapper's channel. Each event prompts a fresh hasLoadedAllFeeds
 * check; the first time it holds, the subscription is cancelled, the outcome is logged as full or
 * partial success, and the loop exits.
 */
package com.renvolia.templateapp.core

import com.renvolia.framework.feed.startFeedsAsync
import feedtasks.FeedTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import logging.Logger

internal suspend fun CoroutineScope.collectAreaChangeFeeds(feeds: ArrayList<FeedTask<out Any>>) {

    startFeedsAsync(feeds).also { feedWrapper ->

        feedWrapper.channel.openSubscription().also {

            // consume cancels the subscription when its block ends, whether by break, normal end
            // or an exception.
            it.consume {

                for (progress in this) {

                    if (feedWrapper.hasLoadedAllFeeds()) {

                        // Cancelling the subscription and leaving the for loop ensure the completion
                        // messages below are logged at most once per area change.
                        it.cancel()

                        Logger.i(
                            feedWrapper,
                            "Template app content Feeds finished loading for area change"
                        )

                        // A feed that failed still counts as loaded, so success is checked
                        // separately here.
                        if (!feedWrapper.haveAllFeedsLoadedSuccessfully())
                            Logger.i(
                                feedWrapper,
                                "Not all template app content feeds were able to load for area change"
                            )
                        else
                            Logger.i(
                                feedWrapper,
                                "Template app content feeds loaded successfully for area change"
                            )

                        break

                    }

                }

            }

        }

    }

}
