/*
 * Turns a station's RSS news feed into NewsItems, one for each parsed item, in feed order.
 */
package com.renvolia.templateapp.core.news

import contentfeed.ContentFeed
import feed.FeedConfig
import feed.HandlerResult
import feed.ProviderResult
import feed.RssParser

/**
 * A station's news feed: RSS, parsed into news items.
 */
class NewsFeed(
    station: STATION,
    stationFeature: STATION_FEATURE,
    stationFeed: STATION_FEED,
    feedSettings: FeedConfig
) : ContentFeed<List<NewsItem>>(station, stationFeature, stationFeed, feedSettings) {

    override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<List<NewsItem>>) =
        handlerResult.apply {
            // Each item is stamped with the station, feature and feed this feed was built for, so
            // a story can be traced back to where it came from.
            data = RssParser.parse(providerResult.inputStream).items.map { NewsItem(it, station, feature, feed) }
        }
}
