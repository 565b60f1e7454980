package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.social.SocialFeed
import com.renvolia.templateapp.core.social.SocialItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

/**
 * Suspends for the life of the feed, forwarding every emission's data to callback unchanged,
 * including null.
 */
internal suspend fun CoroutineScope.startSocialFeedItems(
    socialFeed: SocialFeed,
    callback: (List<SocialItem>?) -> Unit
) {
    // for channels, consumeEach {}  is the syntax sugar that ensures the channel is either
    // consumed or cancelled as soon as it leaves the loop for any reason. Like if an
    // exception is thrown the channel will cancel run the finally. If it fails to do this, it
    // will leak, which is not a desirable condition.
    socialFeed.startFeedAsync(this).openSubscription().consumeEach { feedData ->
        callback(feedData.data)
    }
}
