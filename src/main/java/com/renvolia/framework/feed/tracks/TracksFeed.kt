package com.renvolia.framework.feed.tracks

import com.renvolia.framework.feed.Feed
import feed.FeedConfig

/**
 * A feed of the tracks a station plays.
 */
abstract class TracksFeed<TR>(config: FeedConfig) : Feed<TR>(config)
