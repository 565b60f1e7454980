/*
 * Parses the fetched feed with RssParser and wraps each item with the station, feature and feed
 * this feed was built for. The result is the video list that ContentFeed holds.
 */
package com.renvolia.templateapp.core.youtube

import com.renvolia.templateapp.core.startup.Startup
import contentfeed.ContentFeed
import feed.FeedConfig
import feed.HandlerResult
import feed.ProviderResult
import feed.RssParser

/**
 * A station's YouTube feed: a channel's video list (Atom), parsed into videos.
 */
class YouTubeFeed(
    station: Startup.Station,
    feature: Startup.Station.Feature,
    feed: Startup.Station.Feed,
    provider: FeedConfig
) : ContentFeed<List<YouTubeItem>>(station, feature, feed, provider) {

    override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<List<YouTubeItem>>) =
        handlerResult.apply {
            // An empty feed gives an empty list.
            data = RssParser.parse(providerResult.inputStream).items.map { YouTubeItem(it, station, feature, feed) }
        }
}
