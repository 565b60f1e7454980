/*
 * Keeps the YouTube-type features of each station from a Startup configuration, creates a
 * YouTubeFeed for each configured feed, and republishes every refresh result through LiveData.
 * init builds the per-station feed lists and the empty LiveData holders. createFeed subscribes on
 * the main dispatcher to each feed's results and passes every successful result first to
 * generateFeatureYouTubeItemsMap and then to generateFeatureSortedYouTubeItemsMap. Those two store
 * the latest items for each feed and rebuild a combined list for the feature. The getters and
 * observer methods only read these maps, so observers should be attached after init has created
 * the holders.
 */
package com.renvolia.templateapp.core.youtube

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.renvolia.framework.resource.ResourceManager
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed

import feed.FeedConfig

import resources.ResourceKey as FeedNameKey

import app.feed.FeedConfig as FeedResource
import app.feed.HttpFeedProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach

import logging.Logger

object YouTubeFeedRepo {

    /**
     * Station id to its YOUTUBE-type features, filled by init; clearDown empties each list but
     * keeps the keys.
     */
    private var featuresByStationId = HashMap<String, MutableList<Feature>>()

    /**
     * Station id to every feed that createFeed built for it; each of these feeds is also in
     * exactly one of the two lists below.
     */
    private val feedsByStationId = hashMapOf<String, ArrayList<YouTubeFeed>>()
    private val startupFeedsByStationId = hashMapOf<String, ArrayList<YouTubeFeed>>()
    private val startupDeferredFeedsByStationId = hashMapOf<String, ArrayList<YouTubeFeed>>()

    /**
     * Feed id to the latest unsorted items of that feed; generateFeatureYouTubeItemsMap only
     * updates entries that init already created.
     */
    private val feedYouTubeItemMap = hashMapOf<String, MutableLiveData<List<YouTubeItem>>>()
    /**
     * Feature id to the concatenation of the latest items of all of that feature's feeds, in map
     * iteration order.
     */
    private val featureYouTubeItemMap = hashMapOf<String, MutableLiveData<List<YouTubeItem>>>()
    /**
     * Feature id to feed id to the latest items of that feed; each refresh replaces the feed's
     * list instead of appending to it.
     */
    private val featureFeedYouTubeItemMap = hashMapOf<String, HashMap<String, List<YouTubeItem>>>()

    /**
     * These three maps mirror the three above but hold lists sorted newest first by pubDateTimeMs.
     */
    private val feedSortedYouTubeItemMap = hashMapOf<String, MutableLiveData<List<YouTubeItem>>>()
    private val featureSortedYouTubeItemMap = hashMapOf<String, MutableLiveData<List<YouTubeItem>>>()
    private val featureFeedSortedYouTubeItemMap = hashMapOf<String, HashMap<String, List<YouTubeItem>>>()

    /**
     * Like the method below, this runs under the object's monitor, so the two updates from one
     * refresh cannot interleave with another feed's updates.
     */
    @Synchronized
    private fun generateFeatureSortedYouTubeItemsMap(
        featureId: String,
        feedId: String,
        items: List<YouTubeItem>
    ) {
        // sort, newest first
        val sorted = items.sortedByDescending { item -> item.item.pubDateTimeMs }

        // add to feed map
        feedSortedYouTubeItemMap[feedId]?.apply {
            // Setting value directly requires the main thread, which holds here because createFeed
            // consumes results on Dispatchers.Main.
            value = sorted.toMutableList()
        }

        // The first result for a feature creates its inner map; later feeds add or overwrite their
        // own key. For example, feeds A and B of feature F end up as F to {A, B}.
        if (featureFeedSortedYouTubeItemMap[featureId] != null) {
            featureFeedSortedYouTubeItemMap[featureId]!![feedId] = sorted
        } else {
            featureFeedSortedYouTubeItemMap[featureId] = hashMapOf(feedId to sorted)
        }

        // Concatenates every feed of the feature, so a refresh of one feed republishes the other
        // feeds' last lists as well.
        val allItems: ArrayList<YouTubeItem> =
            featureFeedSortedYouTubeItemMap[featureId]?.let { map ->
                arrayListOf<YouTubeItem>().apply {
                    map.entries.forEach { entry ->
                        this.addAll(entry.value)
                    }
                }
            }
                ?: arrayListOf()

        // The sort is stable, so items with the same pubDateTimeMs keep their feed order. For
        // example, feed lists [300, 100] and [200] become [300, 200, 100].
        val allSorted = allItems.sortedByDescending { item -> item.item.pubDateTimeMs }
        featureSortedYouTubeItemMap[featureId]?.apply {
            // postValue hands the value to the main thread asynchronously, so reading value
            // immediately afterwards can still return the previous list.
            postValue(allSorted)
        } ?: run {
            // When init made no holder for this feature, a new one is stored; observers attached
            // earlier were not registered on it.
            featureSortedYouTubeItemMap[featureId] = MutableLiveData(allSorted)
        }
    }

    /**
     * Same steps as the sorted version but keeps each feed's order as delivered and does not
     * re-sort the combined list.
     */
    @Synchronized
    private fun generateFeatureYouTubeItemsMap(
        featureId: String,
        feedId: String,
        items: List<YouTubeItem>
    ) {
        // add to feed map
        feedYouTubeItemMap[feedId]?.apply { value = items.toMutableList() }

        if (featureFeedYouTubeItemMap[featureId] != null) {
            featureFeedYouTubeItemMap[featureId]!![feedId] = items
        } else {
            featureFeedYouTubeItemMap[featureId] = hashMapOf(feedId to items)
        }

        val allItems: List<YouTubeItem> =
            featureFeedYouTubeItemMap[featureId]?.let { map ->
                arrayListOf<YouTubeItem>().apply {
                    map.entries.forEach { entry ->
                        this.addAll(entry.value)
                    }
                }
            }
                ?: emptyList()

        featureYouTubeItemMap[featureId]?.apply {
            postValue(allItems)
        } ?: run {
            featureYouTubeItemMap[featureId] = MutableLiveData(allItems)
        }
    }

    /**
     * A station with no features yields an empty list, so init still records an entry for the
     * station.
     */
    private fun getFeatures(station: Station): List<Feature> =
        station.features?.filter { it.type == FeatureType.YOUTUBE } ?: arrayListOf()

    /**
     * Feeds are stopped before their lists are cleared because clearing only drops the references.
     */
    fun clearDown() {
        featuresByStationId.entries.forEach { entry -> entry.value.clear() }
        feedsByStationId.entries.forEach { entry ->
            entry.value.forEach { feed -> feed.stopFeed() }
            entry.value.clear()
        }
        startupFeedsByStationId.entries.forEach { entry ->
            entry.value.forEach { feed -> feed.stopFeed() }
            entry.value.clear()
        }
        startupDeferredFeedsByStationId.entries.forEach { entry ->
            entry.value.forEach { feed -> feed.stopFeed() }
            entry.value.clear()
        }
        // Clearing the values view removes every mapping from the underlying HashMap, not just the
        // LiveData values.
        feedYouTubeItemMap.values.clear()
        featureFeedYouTubeItemMap.clear()
        featureYouTubeItemMap.clear()
        featureFeedSortedYouTubeItemMap.clear()
        feedSortedYouTubeItemMap.clear()
    }

    /**
     * Returns null when the station, feature or feed id is missing or the feed has no url;
     * otherwise returns the feed with its result subscription already launched.
     */
    fun createFeed(station: Station, feature: Feature, feed: Feed): YouTubeFeed? {
        val stationId = station.stationId
        val featureId = feature.id
        val feedId = feed.id
        if (featureId != null && feedId != null && stationId != null) {
            val featureTitle = feature.title
            val feedTitle = feed.title
            val youTubeFeedUrl = feed.url ?: return null
            val youTubeFeedNameKey = FeedNameKey(
                stationId = stationId,
                featureId = featureId,
                feedId = feedId
            )
            return YouTubeFeed(
                station = station,
                feature = feature,
                feed = feed,
                provider = FeedConfig(
                    feedProvider = HttpFeedProvider(
                        FeedResource(
                            feedName = "$featureTitle : $feedTitle YouTubeFeed",
                            url = youTubeFeedUrl,
                            res = youTubeFeedNameKey.resourceId ?: -1,
                        )
                    ),
                    bundledResourceDescriptor = ResourceManager.resourceMap?.get(
                        youTubeFeedNameKey.fileName
                    )
                )
            ).apply {
                // The Main dispatcher keeps the value setters in the generate methods on the main
                // thread; the loop lasts until the subscription channel closes.
                CoroutineScope(Dispatchers.Main).launch {
                    openSubscription().consumeEach { result ->
                        if (result.successful == true) {
                            Logger.i(this, "$featureTitle : $feedTitle YouTubeFeed refreshed successfully")
                            result.data?.let { data ->
                                val items = data.toList()
                                Logger.d(items, "num of items : ${items.size}")
                                // The unsorted map is updated first, then the sorted one, each
                                // from the same snapshot of items.
                                generateFeatureYouTubeItemsMap(
                                    items = items,
                                    featureId = featureId,
                                    feedId = feedId
                                )
                                generateFeatureSortedYouTubeItemsMap(
                                    items = items,
                                    featureId = featureId,
                                    feedId = feedId
                                )
                            }
                        } else {
                            // A failed result updates no maps, so observers keep the last
                            // successful lists.
                            result.exception?.let { e ->
                                Logger.e(e, e, "Problem loading $featureTitle : $feedTitle YouTubeFeed")
                            } ?: run {
                                Logger.e(this, "Problem loading $featureTitle : $feedTitle YouTubeFeed")
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the three ids is null.
        return null
    }

    fun getFeaturesForStation(stationId: String): List<Feature>? =
        featuresByStationId[stationId]

    fun getFeedsForStation(stationId: String): List<YouTubeFeed>? = feedsByStationId[stationId]

    fun getSortedYouTubeItemsFor(feedId: String): MutableLiveData<List<YouTubeItem>>? =
        feedSortedYouTubeItemMap[feedId]

    /**
     * Returns the holder's current value, which is empty until a sorted list has been published
     * for the feature.
     */
    fun getSortedYouTubeItemsForFeature(featureId: String): List<YouTubeItem> =
        featureSortedYouTubeItemMap[featureId]?.value ?: emptyList()

    fun getStartupDeferredFeedsForStation(stationId: String): List<YouTubeFeed>? =
        startupDeferredFeedsByStationId[stationId]

    fun getStartupFeedsForStation(stationId: String): List<YouTubeFeed>? =
        startupFeedsByStationId[stationId]

    /**
     * Scans a snapshot of the feed's current list and returns the first item whose guid equals id;
     * a null id or null guid never matches.
     */
    fun getYouTubeItemFor(feedId: String?, id: String?): YouTubeItem? {
        feedYouTubeItemMap[feedId]?.value?.toList()?.let { items ->
            items.forEach { item ->
                if (item.item.guid?.equals(id) == true) return item
            }
        }
        return null
    }

    /**
     * Concatenates the current value of every feed holder; holders with no value yet contribute
     * nothing.
     */
    fun getYouTubeItems(): MutableList<YouTubeItem> {
        val items = mutableListOf<YouTubeItem>()
        feedYouTubeItemMap.entries.forEach { entry ->
            items.addAll(entry.value.value ?: emptyList())
        }
        return items
    }

    fun getYouTubeItemsFor(feedId: String): MutableLiveData<List<YouTubeItem>>? =
        feedYouTubeItemMap[feedId]

    fun getYouTubeItemsFor(featureId: String, feedId: String): List<YouTubeItem>? =
        featureFeedYouTubeItemMap[featureId]?.get(feedId)

    fun getYouTubeItemsForFeature(featureId: String): List<YouTubeItem> =
        featureYouTubeItemMap[featureId]?.value ?: emptyList()

    /**
     * Walks the station's features and collects every stored feed list for each, from the unsorted
     * nested map.
     */
    fun getYouTubeItemsForStation(stationId: String): MutableList<YouTubeItem> {
        val items = mutableListOf<YouTubeItem>()
        featuresByStationId[stationId]?.forEach { feature ->
            featureFeedYouTubeItemMap[feature.id]?.let { feedMap ->
                feedMap.toList().forEach { entry ->
                    items.addAll(entry.second)
                }
            }
        }
        return items
    }

    /**
     * True as soon as any feed of the feature has a non-empty list; false for an unknown feature.
     */
    fun hasYouTubeItemsFor(featureId: String): Boolean {
        featureFeedYouTubeItemMap[featureId]?.let { feedMap ->
            feedMap.entries.forEach { entry ->
                if (entry.value.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns without changes when there are no stations; stations without an id are skipped.
     */
    fun init(startup: Startup) {
        Logger.d(this, "init")
        val stations = startup.stations ?: return
        if (stations.isEmpty()) return
        stations.forEach { station ->
            station.stationId?.let { sId ->
                getFeatures(station).let { features ->
                    featuresByStationId[sId] = features.toMutableList()

                    // get all feeds
                    val feeds = arrayListOf<YouTubeFeed>()

                    // check num feeds to load at startup
                    val startup = arrayListOf<YouTubeFeed>()
                    // Feeds beyond the startup limit are collected here so that they can be loaded
                    // later through getStartupDeferredFeedsForStation.
                    val defer = arrayListOf<YouTubeFeed>()

                    // process each feature and feed
                    features.forEach { feature ->
                        feature.id?.let { featureId ->
                            featureYouTubeItemMap[featureId] = MutableLiveData()
                            // Fresh holders replace any earlier ones, so calling init again leaves
                            // previously attached observers on the old instances.
                            featureSortedYouTubeItemMap[featureId] = MutableLiveData()
                        }

                        feature.feeds?.let { featureFeeds ->
                            featureFeeds.forEach { feed ->
                                feed.id?.let { feedId ->
                                    featureFeedYouTubeItemMap[feedId] = hashMapOf()
                                    feedYouTubeItemMap[feedId] = MutableLiveData()
                                    featureFeedSortedYouTubeItemMap[feedId] = hashMapOf()
                                    feedSortedYouTubeItemMap[feedId] = MutableLiveData()
                                }

                                // create the feed
                                createFeed(
                                    station = station,
                                    feature = feature,
                                    feed = feed
                                )?.let { feed ->
                                    feeds.add(feed)
                                    // The count is every feed created so far for the whole
                                    // station, not just this feature, but it is compared against
                                    // this feature's numFeedsToLoadAtStartup. For example, with a
                                    // limit of 2, the first two feeds go to startup and the third
                                    // and later ones are deferred. A feature that is processed
                                    // later may therefore get no startup feeds at all.
                                    if (feeds.size > feature.numFeedsToLoadAtStartup) {
                                        defer.add(feed)
                                    } else {
                                        startup.add(feed)
                                    }
                                }
                            }
                        }
                    }
                    // The lists are stored only after every feature of the station has been
                    // processed.
                    feedsByStationId[sId] = feeds
                    startupFeedsByStationId[sId] = startup
                    startupDeferredFeedsByStationId[sId] = defer
                }
            }
        }
    }

    fun startObservingSortedYouTubeItemsForFeature(
        observer: Observer<List<YouTubeItem>>,
        featureId: String
    ) {
        // observeForever keeps the observer active regardless of lifecycle until the matching stop
        // call; nothing is registered for an unknown feature id.
        featureSortedYouTubeItemMap[featureId]?.observeForever(observer)
    }

    fun startObservingYouTubeItemsForFeature(
        observer: Observer<List<YouTubeItem>>,
        featureId: String
    ) {
        // Must be called on the main thread, as LiveData requires for observeForever.
        featureYouTubeItemMap[featureId]?.observeForever(observer)
    }

    fun stopObservingSortedYouTubeItemsForFeature(
        observer: Observer<List<YouTubeItem>>,
        featureId: String
    ) {
        // Removes the observer only from the holder currently stored for the feature.
        featureSortedYouTubeItemMap[featureId]?.removeObserver(observer)
    }

    fun stopObservingYouTubeItemsForFeature(
        observer: Observer<List<YouTubeItem>>,
        featureId: String
    ) {
        // Does nothing when the feature has no holder, for example after clearDown has removed it.
        featureYouTubeItemMap[featureId]?.removeObserver(observer)
    }

}
