/*
 * Declares the String and Startup aliases the feed code uses as names, and NewsItem, which pairs a
 * parsed FeedItem with the station, feature and feed it came from.
 */
package com.renvolia.templateapp.core.news

import com.renvolia.templateapp.core.startup.Startup
import feed.FeedItem

typealias STATION = Startup.Station
typealias STATION_ID = String
typealias STATION_FEATURE = Startup.Station.Feature
typealias STATION_FEATURE_ID = String
typealias STATION_FEED = Startup.Station.Feed
typealias STATION_FEED_ID = String
typealias STATION_FEATURE_FEED_ID = String
typealias ID = String
typealias SEARCH_QUERY = String
typealias STATION_FEED_URL = String

/**
 * A news story: an item of one of a station's news feeds.
 */
class NewsItem(
    val item: FeedItem,
    val station: STATION,
    val feature: STATION_FEATURE,
    val feed: STATION_FEED
) {
    /**
     * This is the item's guid, or null when the feed gives none, so items without a guid all share
     * a null id.
     */
    val id: ID?
        get() = item.guid
}
