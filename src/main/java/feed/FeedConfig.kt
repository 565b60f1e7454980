package feed

import com.renvolia.framework.base.feed.LoadingStrategy
import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor

/**
 * How a feed loads: its provider, its loading strategy and the copy bundled with the app, if any.
 */
class FeedConfig(
    val feedProvider: FeedProvider<*>,
    val loadingStrategy: LoadingStrategy = LoadingStrategy.DISK_THEN_NETWORK,
    val bundledResourceDescriptor: AIMBundledResourceDescriptor? = null
)
