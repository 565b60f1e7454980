/*
 * Parses a podcast RSS channel into ODItems. Only items with a media url are kept, and each one's
 * fields are copied onto a fresh ODItem tagged with this feed and feature. The channel's title,
 * description and image are stored on the feed as a side effect of each parse. They hold the
 * values of the most recent parse and stay null before the first one.
 */
package com.renvolia.templateapp.core.od

import com.renvolia.templateapp.core.startup.Startup
import contentfeed.ContentFeed
import feed.FeedConfig
import feed.HandlerResult
import feed.ProviderResult
import feed.RssParser

/**
 * A podcast feed of a station: RSS with enclosures, parsed into episodes; [title], [description]
 * and [imageUrl] are the channel's, once it has loaded.
 */
class ODFeed(
    station: Startup.Station,
    feature: Startup.Station.Feature,
    feed: Startup.Station.Feed,
    feedRequest: FeedConfig
) : ContentFeed<List<ODItem>>(station, feature, feed, feedRequest) {

    var title: String? = null
        private set
    var description: String? = null
        private set
    var imageUrl: String? = null
        private set

    override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<List<ODItem>>) =
        handlerResult.apply {
            val channel = RssParser.parse(providerResult.inputStream)
            title = channel.title
            description = channel.description
            imageUrl = channel.imageUrl
            // Items with no media url are dropped, so every ODItem here has a url to stream or
            // download.
            data = channel.items.filter { it.mediaUrl != null }.map { item ->
                ODItem(feed, feature).apply {
                    id = item.guid
                    stationId = station.stationId
                    channelTitle = channel.title
                    title = item.title
                    description = item.description
                    // An episode with no image of its own takes the channel's image.
                    imageUrl = item.imageUrl ?: channel.imageUrl
                    mediaUrl = item.mediaUrl
                    mimeType = item.mediaType
                    durationText = item.duration
                    publishDate = item.pubDate
                    publishDateMs = item.pubDateTimeMs
                }
            }
        }
}
