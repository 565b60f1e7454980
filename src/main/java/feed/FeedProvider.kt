/*
 * Base for the classes that fetch a feed's bytes. start does the fetch and reports through
 * FeedResponse. newInstance makes a sibling provider for a different config.
 */
package feed

import feedbase.FeedHandler
import feedbase.FeedResponse
import java.io.InputStream

/**
 * Fetches a feed's raw data, from its source and from disk.
 */
abstract class FeedProvider<C>(open var feedConfig: C) {
    abstract var config: C
    abstract val feedName: String
    abstract val inputStreamFromDisk: InputStream?
    abstract fun start(feedHandler: FeedHandler<*>): FeedResponse
    abstract fun release()
    abstract fun newInstance(providerConfig: C): FeedProvider<C>
}
