package contentfeed

import com.renvolia.framework.feed.Feed
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig

/**
 * A feed of a station's content: one feed of one of its features.
 */
abstract class ContentFeed<T>(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed,
    config: FeedConfig
) : Feed<T>(config)
