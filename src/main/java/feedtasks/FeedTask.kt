package feedtasks

/**
 * A feed, as a task that startFeedsAsync runs.
 */
typealias FeedTask<T> = com.renvolia.framework.feed.Feed<T>
