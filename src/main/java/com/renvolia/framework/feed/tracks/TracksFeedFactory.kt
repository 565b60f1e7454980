/*
 * Builds a typed tracks feed from a feed config and provider, with its data type bound to
 * TracksData.
 */
package com.renvolia.framework.feed.tracks

import feed.FeedConfig
import feed.FeedProvider
import feed.Track
import feed.TracksData

/**
 * Makes the tracks feed that [TracksFeedHelper] polls.
 */
interface TracksFeedFactory<TR : TracksData<TT>, TT : Track> {
    fun create(feedConfig: FeedConfig, feedProvider: FeedProvider<*>): TracksFeed<TR>
}
