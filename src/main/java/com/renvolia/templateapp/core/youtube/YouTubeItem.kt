package com.renvolia.templateapp.core.youtube

import com.renvolia.templateapp.core.startup.Startup
import feed.FeedItem

/**
 * A video of one of a station's YouTube feeds; the item's guid is the video's id.
 */
class YouTubeItem(
    val item: FeedItem,
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed
)
