/*
 * Keeps a process-wide registry of RSS news feeds built from the startup configuration and exposes
 * their parsed items as LiveData. init walks each station's RSS features, creates one NewsFeed per
 * feed through createFeed and splits them into startup and deferred lists. Each feed's
 * subscription coroutine then pushes refreshed items through generateFeatureNewsItemsMap and
 * generateFeatureSortedNewsItemsMap, which fill per-feed and merged per-feature maps. Observer
 * registration does nothing until the per-feature LiveData exists, so init must run first.
 * startNewsSearch and startRSSFeedFromNotification build one-off feeds outside the station lists
 * and hand their results to a callback, and clearDown stops registered feeds and empties the item
 * data.
 */
package com.renvolia.templateapp.core.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.feed.FeedConfig
import app.feed.HttpFeedProvider
import com.renvolia.framework.resource.ResourceManager
import com.renvolia.templateapp.core.applyDynamicParameters
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger
import resources.ResourceKey
import feed.FeedConfig as FeedSettings

object NewsFeedRepo {
    /**
     * Every NewsFeed created for a station, in feature order. The two maps below split these same
     * instances by the startup count.
     */
    private val feedsByStationId = HashMap<STATION_ID, ArrayList<NewsFeed>>()

    private val startupFeedsByStationId = HashMap<STATION_ID, ArrayList<NewsFeed>>()
    private val startupDeferredFeedsByStationId = HashMap<STATION_ID, ArrayList<NewsFeed>>()

    /**
     * Holds the STATION_FEED objects made by search and notification requests, keyed by their
     * generated or given id. clearDown does not empty it.
     */
    private val feedSearchMap = HashMap<STATION_FEATURE_FEED_ID, STATION_FEED>()

    /**
     * Per-feed items in the order the feed delivered them. Search and notification feeds also
     * store their sorted results here, so getNewsItems includes them.
     */
    internal val feedNewsItemMap =
        HashMap<STATION_FEATURE_FEED_ID, MutableLiveData<List<NewsItem>>>()
    internal val feedSortedNewsItemMap =
        HashMap<STATION_FEATURE_FEED_ID, MutableLiveData<List<NewsItem>>>()
    private val featureNewsItemMap =
        HashMap<STATION_FEATURE_FEED_ID, MutableLiveData<List<NewsItem>>>()
    /**
     * For each feature, the latest item list of each of its feeds; the merged per-feature LiveData
     * is rebuilt from this on every refresh.
     */
    private val featureFeedNewsItemMap =
        HashMap<STATION_FEATURE_ID, HashMap<STATION_FEATURE_FEED_ID, List<NewsItem>>>()

    private val featureSortedNewsItemMap =
        HashMap<STATION_FEATURE_FEED_ID, MutableLiveData<List<NewsItem>>>()
    private val featureFeedSortedNewsItemMap =
        HashMap<STATION_FEATURE_ID, HashMap<STATION_FEATURE_FEED_ID, List<NewsItem>>>()

    /**
     * Only RSS-type features are stored here, because init fills it from getFeatures.
     */
    private var featuresByStationId: HashMap<STATION_ID, List<STATION_FEATURE>> = HashMap()

    /**
     * Synchronized because several feed coroutines can report for the same feature. Uses setValue
     * on the per-feed LiveData, so it must run on the main thread, which the Main-dispatched
     * collector in createFeed ensures.
     */
    @Synchronized
    internal fun generateFeatureNewsItemsMap(
        featureId: String,
        feedId: String,
        items: List<NewsItem>
    ) {
        // put the feed to news items map
        feedNewsItemMap[feedId]?.value = items.toMutableList()
        // update the feature to feed to news items map
        val hashMap = featureFeedNewsItemMap.getOrPut(featureId) { HashMap() }
        // Replaces this feed's previous items rather than appending, so a refresh never duplicates
        // entries in the merged list.
        hashMap[feedId] = items
        // Concatenates all feeds of the feature in HashMap order, unsorted. For example, feeds a
        // with 2 items and b with 3 items give 5 items after b refreshes.
        val newsItems: List<NewsItem> = hashMap.values.flatten()
        val observer = featureNewsItemMap[featureId]
        if (observer != null) {
            observer.postValue(newsItems)
        } else {
            // When init has not created the LiveData, a fresh one is made here. Observers that
            // tried to register earlier found nothing and are not attached to it.
            featureNewsItemMap[featureId] = MutableLiveData<List<NewsItem>>(newsItems)
        }
    }

    @Synchronized
    internal fun generateFeatureSortedNewsItemsMap(
        featureId: String,
        feedId: String,
        items: List<NewsItem>
    ) {
        // put the feed to news items map
        val sortedItems = items.sortedByDescending { it.item.pubDateTimeMs }
        feedSortedNewsItemMap[feedId]?.value = sortedItems.toMutableList()
        // update the feature to feed to news items map
        val hashMap = featureFeedSortedNewsItemMap.getOrPut(featureId) { HashMap() }
        hashMap[feedId] = sortedItems
        // Re-sorted after merging, because each feed's list is only sorted on its own. For
        // example, a=[5,1] and b=[3] give [5,3,1].
        val newsItems = hashMap.values.flatten().sortedByDescending { it.item.pubDateTimeMs }
        val observer = featureSortedNewsItemMap[featureId]
        if (observer != null) {
            observer.postValue(newsItems)
        } else {
            featureSortedNewsItemMap[featureId] =
                MutableLiveData<List<NewsItem>>(newsItems)
        }
    }

    fun startObservingNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: STATION_FEATURE_ID
    ) {
        // Does nothing when the feature has no LiveData yet. observeForever keeps the observer
        // attached without a lifecycle, so every start call needs a matching stop call.
        featureNewsItemMap[featureId]?.observeForever(observer)
    }

    fun stopObservingNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: STATION_FEATURE_ID
    ) {
        featureNewsItemMap[featureId]?.removeObserver(observer)
    }

    fun startObservingSortedNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: STATION_FEATURE_ID
    ) {
        featureSortedNewsItemMap[featureId]?.observeForever(observer)
    }

    fun stopObservingSortedNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: STATION_FEATURE_ID
    ) {
        featureSortedNewsItemMap[featureId]?.removeObserver(observer)
    }

    /**
     * A station with null features yields an empty list.
     */
    private fun getFeatures(station: STATION): List<STATION_FEATURE> =
        station.features?.filter { feature: STATION_FEATURE ->
            feature.type == Startup.FeatureType.RSS
        } ?: ArrayList()

    /**
     * Stops each feed and empties its list while keeping the station keys, so the getters return
     * empty lists instead of null.
     */
    fun clearDown() {
        featuresByStationId.clear()
        for (feeds in feedsByStationId) {
            for (feed in feeds.value) {
                feed.stopFeed()
            }
            feeds.value.clear()
        }
        for (startupFeeds in startupFeedsByStationId) {
            for (feed in startupFeeds.value) {
                feed.stopFeed()
            }
            startupFeeds.value.clear()
        }
        for (deferredFeeds in startupDeferredFeedsByStationId) {
            for (feed in deferredFeeds.value) {
                feed.stopFeed()
            }
            deferredFeeds.value.clear()
        }
        // Clearing the values view removes every entry from the map. This includes the LiveData
        // created by init, so later setValue calls through ?. do nothing until init runs again.
        feedNewsItemMap.values.clear()
        for (list in featureFeedNewsItemMap) {
            list.value.values.clear()
        }
        // The per-feature LiveData objects are kept and set to null, so attached observers stay
        // registered and receive null. This setValue call requires the main thread.
        for (list in featureNewsItemMap) {
            list.value.value = null
        }
        feedSortedNewsItemMap.values.clear()
        for (list in featureFeedSortedNewsItemMap) {
            list.value.values.clear()
        }
        for (list in featureSortedNewsItemMap) {
            list.value.value = null
        }
    }

    fun createFeed(
        station: STATION,
        feature: STATION_FEATURE,
        feed: STATION_FEED
    ): NewsFeed? {
        val stationId = station.stationId
        val featureId = feature.id
        val feedId = feed.id
        // Returns null when any id or the url is missing, and init then skips that feed.
        return if (
            featureId != null && feedId != null && stationId != null
        ) feed.url?.let {
            val title = feature.title
            val feedTitle = feed.title
            val dynamicUrl = URL(it).applyDynamicParameters()
            // The same station/feature/feed triple gives the resource id for the config (-1 when
            // absent) and the file name used to look up a bundled copy of the feed.
            val idHash = ResourceKey(
                stationId,
                featureId,
                feedId
            )

            val config: FeedConfig = FeedConfig(
                "$title : $feedTitle NewsFeed",
                dynamicUrl,
                idHash.resourceId ?: -1
            )

            val provider = HttpFeedProvider(config)

            val bundledResource = ResourceManager.resourceMap?.get(idHash.fileName)

            val feedSettings = FeedSettings(
                bundledResourceDescriptor = bundledResource,
                feedProvider = provider
            )

            val feedInstance = NewsFeed(
                station = station,
                stationFeature = feature,
                stationFeed = feed,
                feedSettings = feedSettings
            )

            // The scope is not stored. Collection ends only when the feed's subscription channel
            // closes, and running on Main lets the generate functions use setValue.
            CoroutineScope(Dispatchers.Main).launch {
                val subscription = feedInstance.openSubscription()
                subscription.consumeEach {
                    // A null successful flag counts as failure. On failure the maps keep the
                    // previous items.
                    if (it.successful == true) {
                        Logger.i(this, "$title : $feedTitle NewsFeed refreshed successfully")
                        it.data?.let { items ->
                            val shadowItems = items.toList()
                            Logger.d(shadowItems, "num of items : ${shadowItems.count()}")
                            // Both maps receive the same snapshot. The unsorted call runs first,
                            // so unsorted observers are notified before sorted ones.
                            generateFeatureNewsItemsMap(
                                featureId = featureId,
                                feedId = feedId,
                                items = shadowItems
                            )
                            generateFeatureSortedNewsItemsMap(
                                featureId = featureId,
                                feedId = feedId,
                                items = shadowItems
                            )
                        }
                    } else
                        it.exception?.let { e ->
                            Logger.e(
                                e,
                                e,
                                "Problem loading $title : $feedTitle NewsFeed"
                            )
                        }
                            ?: Logger.e(
                                this,
                                "Problem loading $title : $feedTitle NewsFeed"
                            )
                }
            }

            feedInstance
        } else null
    }

    fun getFeaturesForStation(stationId: STATION_ID): List<STATION_FEATURE>? =
        featuresByStationId[stationId]

    fun getFeedsForStation(stationId: STATION_ID): List<NewsFeed>? = feedsByStationId[stationId]

    /**
     * Copies the list before searching. Items whose id is null never match, even when id is null.
     * Returns null for an unknown feed, a feed with no value yet, or no match.
     */
    fun getNewsItemForId(feedId: STATION_FEED_ID?, id: ID?): NewsItem? {
        feedNewsItemMap[feedId]?.value?.let { items ->
            return items.toList().firstOrNull { it.id?.equals(id) == true }
        }
        return null
    }

    fun getNewsItems(): List<NewsItem> {
        val items = ArrayList<NewsItem>()
        // Order follows HashMap iteration, so the result is not grouped or sorted in a fixed way.
        feedNewsItemMap.forEach { list ->
            items.addAll(list.value.value ?: emptyList())
        }
        return items
    }

    fun getNewsItemsForFeature(featureId: STATION_FEATURE_ID): List<NewsItem> =
        featureNewsItemMap[featureId]?.value ?: emptyList()

    fun getNewsItemsForFeed(feedId: STATION_FEATURE_FEED_ID): MutableLiveData<List<NewsItem>>? =
        feedNewsItemMap[feedId]

    /**
     * Returns an empty list for an unknown station. Items from the station's features are
     * concatenated unsorted.
     */
    fun getNewsItemsForStation(stationId: STATION_ID): List<NewsItem> {
        val newsItems: ArrayList<NewsItem> = ArrayList()
        featuresByStationId[stationId]?.forEach { feature ->
            val feature = featureFeedNewsItemMap[feature.id]
            if (feature != null) {
                val list = feature.toList()
                list.forEach { pair ->
                    newsItems.addAll(pair.second)
                }
            }
        }
        return newsItems
    }

    fun getSearchFeed(id: String): STATION_FEED? = feedSearchMap[id]

    fun getSortedNewsItemsForFeature(featureId: STATION_FEATURE_ID): List<NewsItem> =
        featureSortedNewsItemMap[featureId]?.value ?: emptyList()

    fun getStartupDeferredFeedsForStation(stationId: STATION_ID): List<NewsFeed>? =
        startupDeferredFeedsByStationId[stationId]

    fun getStartupFeedsForStation(stationId: STATION_ID): List<NewsFeed>? =
        startupFeedsByStationId[stationId]

    /**
     * False for an unknown feature. True as soon as one of its feeds has a non-empty list.
     */
    fun hasNewsItemsForFeature(featureId: STATION_FEATURE_ID): Boolean =
        featureFeedNewsItemMap[featureId]?.any { feedItems ->
            feedItems.value.isNotEmpty()
        } ?: false

    fun init(startup: Startup) {
        Logger.d(this, "init")
        startup.stations?.takeIf { it.isNotEmpty() }?.let { stations ->
            stations.forEach { station ->
                station.stationId?.let { stationId ->
                    val stationFeatures: List<STATION_FEATURE> = getFeatures(station)
                    // The feature list stored here holds the station's RSS features.
                    featuresByStationId[stationId] = ArrayList(stationFeatures)
                    val newsFeeds = ArrayList<NewsFeed>()
                    val startupNewsFeeds = ArrayList<NewsFeed>()
                    val startupDeferredNewsFeeds = ArrayList<NewsFeed>()
                    // The LiveData entries are created before createFeed starts the feed's
                    // collector, so the first refresh already finds them.
                    for (feature in stationFeatures) {
                        feature.id?.let {
                            featureSortedNewsItemMap[it] = MutableLiveData()
                            featureNewsItemMap[it] = MutableLiveData()
                        }
                        feature.feeds?.forEach { feed ->
                            feed.id?.let {
                                featureFeedSortedNewsItemMap[it] = HashMap()
                                featureFeedNewsItemMap[it] = HashMap()
                                feedSortedNewsItemMap[it] = MutableLiveData()
                                feedNewsItemMap[it] = MutableLiveData()
                            }
                            createFeed(station, feature, feed)?.let {
                                newsFeeds.add(it)
                                // the count runs over all feeds of the station
                                if (newsFeeds.size <= feature.numFeedsToLoadAtStartup)
                                    startupNewsFeeds.add(it)
                                else
                                    startupDeferredNewsFeeds.add(it)
                            }
                        }
                    }
                    // Replaces any earlier lists for the station, so calling init twice does not
                    // stop the feeds from the first call.
                    feedsByStationId[stationId] = newsFeeds
                    startupFeedsByStationId[stationId] = startupNewsFeeds
                    startupDeferredFeedsByStationId[stationId] = startupDeferredNewsFeeds
                }
            }
        }
    }

    fun startNewsSearch(
        stationId: STATION_ID,
        featureId: STATION_FEATURE_ID,
        query: SEARCH_QUERY,
        callback: (List<NewsItem>?) -> Unit,
    ): STATION_FEED {
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)
        // The id is built from the current time, so two searches within the same millisecond share
        // an id and the later one overwrites the earlier one.
        val searchFeedId = "search_${System.currentTimeMillis()}"
        val feed = STATION_FEED()
        feed.id = searchFeedId
        feed.title = query
        // The query is URL-encoded as UTF-8, so "a b" becomes "a+b" in place of #QUERY#. A missing
        // feature or searchUrl leaves url null.
        feed.url = feature?.searchUrl?.replace("#QUERY#", URLEncoder.encode(query, "UTF-8"))
        // The feed is registered even when the search cannot start, so getSearchFeed can still
        // report its failed state.
        feedSearchMap[feed.id ?: ""] = feed
        if (station != null && feature != null) {
            val title = feature.title
            val feedTitle = feed.title
            val dynamicUrl = try {
                URL(feed.url).applyDynamicParameters()
            } catch (e: MalformedURLException) {
                Logger.w(this, e, "Could not apply dynamic url parameters")
                // Falls back to the raw url. If the url is null, the feed is returned here without
                // a callback and with failed not set.
                feed.url ?: return feed
            }

            val config: FeedConfig = FeedConfig(
                "$title : search $feedTitle search NewsFeed",
                dynamicUrl
            )
            val provider = HttpFeedProvider(config)
            val feedSettings = FeedSettings(
                feedProvider = provider
            )
            val feedInstance = NewsFeed(
                station = station,
                stationFeature = feature,
                stationFeed = feed,
                feedSettings = feedSettings
            )
            feedNewsItemMap[feed.id ?: ""] = MutableLiveData()
            CoroutineScope(Dispatchers.Main).launch {
                // Unlike createFeed, this starts the feed explicitly in the launched scope before
                // subscribing.
                feedInstance.startFeedAsync(this).openSubscription().consumeEach {
                    feed.failed = !(it.successful ?: false)
                    // On failure the callback gets whatever data the result carried, which may be
                    // null.
                    var feedItems = it.data as List<NewsItem>?
                    if (it.successful == true) {
                        Logger.i(this, "$title : $feedTitle NewsFeed refreshed successfully")
                        it.data?.let { items ->
                            val shadowItems = items.toList()
                            Logger.d(shadowItems, "num of items : ${shadowItems.count()}")
                            val sortedItems =
                                shadowItems.sortedByDescending { newsItem -> newsItem.item.pubDateTimeMs }
                            // put the feed to news items map
                            feedNewsItemMap[feed.id]?.value = sortedItems.toMutableList()
                            // the callback gets the items just sorted into the map above
                            feedItems = feedNewsItemMap[feed.id]?.value
                        }
                    } else it.exception?.let { e ->
                        Logger.e(e, e, "Problem loading $title : search $feedTitle NewsFeed")
                    } ?: Logger.e(this, "Problem loading $title : search $feedTitle NewsFeed")
                    // Called on every emission, whether it succeeded or failed, so the callback
                    // can fire more than once.
                    callback(feedItems)
                }
            }
            // Returns right after launching, so results arrive later through the callback.
            return feed
        } else {
            callback(null)
        }
        // Reached only when the station or feature lookup failed and callback(null) has already
        // run.
        feed.failed = true
        return feed
    }

    fun startRSSFeedFromNotification(
        id: String,
        stationId: STATION_ID,
        feedUrl: STATION_FEED_URL,
        callback: (List<NewsItem>?) -> Unit
    ): STATION_FEED {
        val station = StartupFeedRepo.getStationWithId(stationId)
        // A throwaway feature and feed share the given id. Only the feed is registered in
        // feedSearchMap, and no per-feature maps are touched.
        val feature = STATION_FEATURE()
        feature.id = id
        feature.title = "RSSNotificationFeature"
        val feed = STATION_FEED()
        feed.id = id
        feed.title = "RSSNotificationFeed"
        feed.url = feedUrl
        feedSearchMap[id] = feed
        if (station == null) {
            callback(null)
            feed.failed = true
            return feed
        } else {
            // No MalformedURLException is caught here, unlike startNewsSearch.
            val dynamicUrl = URL(feed.url).applyDynamicParameters()

            val config: FeedConfig = FeedConfig(
                "RSSNotification NewsFeed",
                dynamicUrl
            )
            val provider = HttpFeedProvider(config)
            val feedSettings = FeedSettings(
                feedProvider = provider
            )
            val feedInstance = NewsFeed(
                station = station,
                stationFeature = feature,
                stationFeed = feed,
                feedSettings = feedSettings
            )
            // Overwrites any earlier LiveData for this id, so observers of the previous instance
            // no longer get updates.
            feedNewsItemMap[feed.id ?: ""] = MutableLiveData()
            CoroutineScope(Dispatchers.Main).launch {
                feedInstance.startFeedAsync(this).openSubscription().consumeEach {
                    feed.failed = !(it.successful ?: false)
                    var feedItems = it.data as List<NewsItem>?
                    if (it.successful == true) {
                        Logger.i(this, "RSSNotification NewsFeed refreshed successfully")
                        it.data?.let { items ->
                            val shadowItems = items.toList()
                            Logger.d(shadowItems, "num of items : ${shadowItems.count()}")
                            val sortedItems =
                                shadowItems.sortedByDescending { newsItem -> newsItem.item.pubDateTimeMs }
                            // put the feed to news items map
                            feedNewsItemMap[feed.id]?.value = sortedItems.toMutableList()
                            // the callback gets the items just sorted into the map above
                            feedItems = feedNewsItemMap[feed.id]?.value
                        }
                    } else it.exception?.let { e ->
                        Logger.e(e, e, "Problem loading RSSNotification NewsFeed")
                    } ?: Logger.e(this, "Problem loading RSSNotification NewsFeed")
                    // The callback runs on the main thread for every emission, success or failure.
                    callback(feedItems)
                }
            }
            return feed
        }
    }
}
