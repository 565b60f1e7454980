/*
 * Turns startup station data into on-demand feeds and caches the items they return. init walks
 * each station's ON_DEMAND features, builds one ODFeed per feed through createFeed, and splits the
 * feeds into startup and deferred lists. Each feed's subscription is collected on the main thread.
 * It hands its items to generateFeaturePodcastMap and generateFeatureSortedPodcastMap, which fill
 * per-feed and per-feature maps and LiveData, one set unordered and one newest first. The getters
 * and observe methods read those maps, and clearDown stops the feeds and empties the caches for a
 * later init.
 */
package com.renvolia.templateapp.core.od

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor
import download.DownloadManager
import com.renvolia.framework.resource.ResourceManager
import com.renvolia.templateapp.core.applyDynamicParameters
import com.renvolia.templateapp.core.startup.Startup

import app.feed.FeedConfig as FeedSettings
import app.feed.HttpFeedProvider

import java.net.MalformedURLException
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach

import logging.Logger

import resources.ResourceKey

import feed.FeedConfig as FeedRequest

//ODFeedRepo turns the stations feeds into map of stations > features > feeds > ODFeed > ODItems
object ODFeedRepo {

    /**
     * Filled only by init with the ON_DEMAND features of each station; getODItemsForStation uses
     * it to find which feature maps belong to a station.
     */
    private val featuresByStationId = hashMapOf<String, MutableList<Startup.Station.Feature>>()     // <stationId, List<Feature>>

    /**
     * Every feed created for a station, in creation order; the startup and deferred lists below
     * split this same set of ODFeed objects between them, each feed going to exactly one.
     */
    private val feedsByStationId = hashMapOf<String, ArrayList<ODFeed>>()                    // <stationId, ODFeeds>
    private val startupFeedsByStationId =
        hashMapOf<String, ArrayList<ODFeed>>()               // <stationId, ODFeeds>              n.b. these are the feeds we load on app startup
    private val startupDeferredFeedsByStationId =
        hashMapOf<String, ArrayList<ODFeed>>()      //n.b. these are the remaining feeds in FeedsByStationId that weren't loaded on initial startup

    /**
     * Rebuilt from scratch on every sorted update by merging all feedSortedPodcastMap values; its
     * first element becomes latestPodcast.
     */
    private var allPodcastsSorted = mutableListOf<ODItem>()

    /**
     * Per-feed values here are set with setValue, so they are already current when
     * allPodcastsSorted is rebuilt later in the same call.
     */
    private val feedSortedPodcastMap =
        hashMapOf<String, MutableLiveData<List<ODItem>>>()                                 // <FeedId, MutableLiveData<List<ODItem>>>
    private val featureSortedPodcastMap =
        hashMapOf<String, MutableLiveData<List<ODItem>>>()                             // <FeatureId, MutableLiveData<List<ODItem>>>
    private val featureFeedSortedPodcastMap =
        hashMapOf<String, HashMap<String, List<ODItem>>>()                    // <featureId, <FeedId, List<ODItem>>>

    private val feedPodcastMap =
        hashMapOf<String, MutableLiveData<List<ODItem>>>()                                         // <FeedId, MutableLiveData<List<ODItem>>>
    private val featurePodcastMap =
        hashMapOf<String, MutableLiveData<List<ODItem>>>()                                     // <FeatureId, MutableLiveData<List<ODItem>>>
    private val featureFeedPodcastMap = hashMapOf<String, HashMap<String, List<ODItem>>>()                             // <featureId, <FeedId, List<ODItem>>>

    private val latestPodcast = MutableLiveData<ODItem>()                                             // Single ODItem

    /**
     * Locks ODFeedRepo, as the sorted variant does, so two feeds finishing together cannot
     * interleave their writes to the shared maps.
     */
    @Synchronized
    internal fun generateFeaturePodcastMap(
        featureId: String,
        feedId: String,
        items: List<ODItem>
    ) {

        // update the feedPodcastMap
        val feedLiveData = feedPodcastMap[feedId]
        // setValue must run on the main thread, which holds because the only caller is the
        // Dispatchers.Main coroutine in createFeed; a feed id with no LiveData is skipped
        // silently.
        feedLiveData?.value = items.toMutableList()

        // create map for this feature if it doesn't already exist
        if (!featureFeedPodcastMap.containsKey(featureId)) {
            val featureMap = hashMapOf<String, List<ODItem>>()
            featureFeedPodcastMap[featureId] = featureMap
        }

        // push the items through
        val itemsMap = featureFeedPodcastMap[featureId]!!
        // Replacing this feed's entry rather than appending means a refresh swaps the feed's items
        // without duplicating them, and the merge below always reflects the latest list of every
        // feed in the feature.
        itemsMap[feedId] = items

        // Order follows HashMap iteration over feed ids, so the combined list is not date ordered;
        // the sorted variant sorts it.
        val allItems = mutableListOf<ODItem>()
        for (feedItems in itemsMap.values) {
            allItems.addAll(feedItems)
        }

        // update the featurePodcastMap
        val featureLiveData = featurePodcastMap[featureId]

        // postValue is asynchronous, so getODItemsForFeature can return the previous list until
        // the main thread applies it. If no LiveData exists yet, one is created already holding
        // the items. Init registers one for each of its features, so observers that call
        // startObservingODForFeature after init are attached; the call is a no-op for an unknown id.
        featureLiveData?.postValue(allItems)
            ?: run { featurePodcastMap[featureId] = MutableLiveData(allItems) }

    }

    @Synchronized
    internal fun generateFeatureSortedPodcastMap(
        featureId: String,
        feedId: String,
        items: List<ODItem>
    ) {

        // Newest first: items dated 300, 100, 200 become 300, 200, 100.
        val sortedList: List<ODItem> = items.sortedByDescending { it.publishDateMs }

        // update the feedSortedPodcastMap
        val feedLiveData = feedSortedPodcastMap[feedId]
        feedLiveData?.value = sortedList.toMutableList()

        // create map for this feature if it doesn't already exist
        if (!featureFeedSortedPodcastMap.containsKey(featureId)) {
            val featureMap = hashMapOf<String, List<ODItem>>()
            featureFeedSortedPodcastMap[featureId] = featureMap
        }

        // push the items through
        val itemsMap = featureFeedSortedPodcastMap[featureId]!!
        itemsMap[feedId] = sortedList

        val allItems = mutableListOf<ODItem>()
        for (feedItems in itemsMap.values) {
            allItems.addAll(feedItems)
        }

        // Each feed's list is already sorted but their concatenation is not; feed A with 500, 200
        // and feed B with 400 merge to 500, 200, 400 and sort to 500, 400, 200.
        val allSortedItems = allItems.sortedByDescending { it.publishDateMs }

        // update the featureSortedPodcastMap
        val featureLiveData = featureSortedPodcastMap[featureId]

        featureLiveData?.postValue(allSortedItems)
            ?: run { featureSortedPodcastMap[featureId] = MutableLiveData(allSortedItems) }

        // update the allPodcastsSorted
        allPodcastsSorted = mutableListOf()
        // Reads every feed of every station, not just this feature, so the result spans the whole
        // repository.
        for (feedLiveData in feedSortedPodcastMap.values) {
            feedLiveData.value?.let { items -> allPodcastsSorted.addAll(items) }
        }

        allPodcastsSorted = allPodcastsSorted.sortedByDescending { it.publishDateMs }.toMutableList()

        // latestPodcast keeps its previous value when nothing is loaded anywhere.
        if (allPodcastsSorted.isNotEmpty()) {
            latestPodcast.value = allPodcastsSorted[0]
        }

    }

    /**
     * A station with no features list yields an empty list; otherwise only features of type
     * ON_DEMAND are kept, in their original order.
     */
    private fun getFeatures(station: Startup.Station): List<Startup.Station.Feature> {
        val features = station.features
            ?: return mutableListOf()

        val odFeatures: MutableList<Startup.Station.Feature> =
            features.filter { it.type == Startup.FeatureType.ON_DEMAND }.toMutableList()

        return odFeatures
    }

    /**
     * Feeds are stopped before their lists are cleared, and the station keys stay, so the station
     * getters return empty lists rather than null.
     */
    fun clearDown() {

        // ensure we stop all feeds
        featuresByStationId.values.forEach { it.clear() }
        feedsByStationId.values.forEach {
            it.forEach { it.stopFeed() }
            it.clear()
        }
        startupFeedsByStationId.values.forEach {
            it.forEach { it.stopFeed() }
            it.clear()
        }
        startupDeferredFeedsByStationId.values.forEach {
            it.forEach { it.stopFeed() }
            it.clear()
        }

        // clear down our maps

        feedPodcastMap.values.clear()
        featureFeedPodcastMap.values.forEach {
            it.values.clear()
        }
        featurePodcastMap.values.forEach {
            it.value = null
        }

        feedSortedPodcastMap.values.clear()
        featureFeedSortedPodcastMap.values.forEach {
            it.values.clear()
        }
        featureSortedPodcastMap.values.forEach {
            it.value = null
        }
        // Observers of latestPodcast receive null here.
        latestPodcast.value = null
        allPodcastsSorted.clear()

    }

    /**
     * Returns null when the station, feature or feed has no id, or the feed has no url; otherwise
     * the returned feed already has a collector running.
     */
    fun createFeed(station: Startup.Station, feature: Startup.Station.Feature, feed: Startup.Station.Feed): ODFeed? {

        val stationId = station.stationId
        val featureId = feature.id
        val feedId = feed.id

        if (featureId == null || feedId == null || stationId == null) {
            return null
        }

        val featureTitle = feature.title
        val feedTitle = feed.title

        val feedUrl = feed.url
            ?: return null

        var requestUrl = feedUrl
        try {
            // If the url cannot be parsed, the raw string is used unchanged and only a warning is
            // logged.
            requestUrl = URL(requestUrl).applyDynamicParameters()
        } catch (e: MalformedURLException) {
            Logger.w(ODFeedRepo, e, "Could not apply dynamic url parameters")
        }

        val resourceKey = ResourceKey(stationId, featureId, feedId)

        // A key with no resource id passes -1.
        val httpFeedSettings = FeedSettings(
            featureTitle + " : " + feedTitle + " ODFeed",
            requestUrl,
            resourceKey.resourceId ?: -1
        )

        val httpFeedProvider = HttpFeedProvider(httpFeedSettings)
        // Null when the resource map is absent or has no bundled file for this key; the request
        // then carries no bundled descriptor.
        val resourceDescriptor: AIMBundledResourceDescriptor? = ResourceManager.resourceMap?.get(resourceKey.fileName)
        val feedRequest = FeedRequest(
            feedProvider = httpFeedProvider,
            bundledResourceDescriptor = resourceDescriptor
        )

        val odFeed = ODFeed(
            station,
            feature,
            feed,
            feedRequest
        )

        // Collection runs on the main thread, which the setValue calls in both generate methods
        // need; the scope is not tied to any lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            odFeed.openSubscription().consumeEach {

                // A result whose successful flag is null counts as failed, the same as false.
                feed.failed = it.successful != true

                if (it.successful == true) {

                    Logger.i(this, featureTitle + " : " + feedTitle + " ODFeed refreshed successfully")

                    val httpFeed = it.data
                    if (httpFeed != null) {
                        val feedItems = httpFeed.toList()
                        Logger.d(feedItems, "num of items : " + feedItems.size)

                        for (feedItem in feedItems) {
                            // Applied before the items are stored, so every cached item already
                            // carries its content uri and thumbnail.
                            DownloadManager.applyContentUriAndThumbnail(feedItem)
                        }

                        // Both calls get the same list; the unsorted maps are updated first, then
                        // the sorted ones and latestPodcast.
                        generateFeaturePodcastMap(featureId, feedId, feedItems)
                        generateFeatureSortedPodcastMap(featureId, feedId, feedItems)

                    }

                } else {
                    val ex = it.exception
                    if (ex != null) {
                        Logger.e(ex, ex, "Problem loading " + featureTitle + " : " + feedTitle + " ODFeed")
                    } else {
                        Logger.e(this, "Problem loading " + featureTitle + " : " + feedTitle + " ODFeed")
                    }
                }
            }
        }

        return odFeed
    }

    fun getFeaturesForStation(
        stationId: String
    ): List<Startup.Station.Feature>? {
        return featuresByStationId[stationId]
    }

    fun getFeedsForStation(
        stationId: String
    ): List<ODFeed>? {
        return feedsByStationId[stationId]
    }

    fun getLatestPodcast(): ODItem? {
        return latestPodcast.value
    }

    /**
     * Merges the current value of every feed LiveData in map order; feeds without a value yet
     * contribute nothing.
     */
    fun getODItems(): List<ODItem> {

        val odItems = mutableListOf<ODItem>()

        for (feedItems in feedPodcastMap.values) {
            odItems.addAll(feedItems.value ?: emptyList())
        }

        return odItems

    }

    fun getODItemsForFeature(featureId: String): List<ODItem> {
        return featurePodcastMap[featureId]?.value ?: emptyList()
    }

    fun getODItemsForFeed(feedId: String): MutableLiveData<List<ODItem>>? {
        return feedPodcastMap[feedId]
    }

    /**
     * Null when the feature, or the feed within it, has no entry yet.
     */
    fun getODItemsForId(
        featureId: String,
        feedId: String
    ): List<ODItem>? {
        return featureFeedPodcastMap[featureId]?.get(feedId)
    }

    /**
     * Walks the station's features and concatenates each one's per-feed lists; an unknown station
     * gives an empty list, and toList copies the entries before iterating.
     */
    fun getODItemsForStation(stationId: String): List<ODItem> {

        val items = mutableListOf<ODItem>()

        val features = featuresByStationId[stationId]

        features?.forEach { feature ->
            feature.id?.let {
                featureFeedPodcastMap[it]?.let { feedItemsMap ->

                    for ((_, feedItems) in feedItemsMap.toList()) {
                        items.addAll(feedItems)
                    }
                }
            }
        }

        return items
    }

    fun getSortedODItemsForFeature(featureId: String): List<ODItem> {
        return featureSortedPodcastMap[featureId]?.value ?: emptyList()
    }

    fun getStartupDeferredFeedsForStation(
        stationId: String
    ): List<ODFeed>? {
        return startupDeferredFeedsByStationId[stationId]
    }

    fun getStartupFeedsForStation(
        stationId: String
    ): List<ODFeed>? {
        return startupFeedsByStationId[stationId]
    }

    /**
     * True when any feed list stored for the feature in the sorted per-feature map is non-empty;
     * false for an unknown feature.
     */
    fun hasOdItemsFor(featureId: String): Boolean {
        return featureFeedSortedPodcastMap[featureId]?.values?.any { it.isNotEmpty() } ?: false
    }

    /**
     * Returns without effect when there are no stations; stations with a null id are skipped.
     */
    fun init(startup: Startup) {

        Logger.d(this, "init")

        val stations = startup.stations

        if (stations == null || stations.isEmpty()) {
            return
        }

        stations.forEach loop@{ station ->

            val stationId = station.stationId
                ?: return@loop

            val features = getFeatures(station)
            featuresByStationId[stationId] = features.toMutableList()

            val stationFeeds = arrayListOf<ODFeed>()

            val startupFeeds = arrayListOf<ODFeed>()
            val deferredFeeds = arrayListOf<ODFeed>()

            features.forEach feature@{ feature ->

                feature.id?.let {
                    // The sorted LiveData is replaced on every init, while getOrPut keeps an
                    // existing unsorted one, so observers of the unsorted LiveData survive a
                    // repeated init.
                    featureSortedPodcastMap[it] = MutableLiveData<List<ODItem>>()
                    featurePodcastMap.getOrPut(it) { MutableLiveData<List<ODItem>>() }
                }

                val feeds = feature.feeds ?: return@feature

                feeds.forEach { feed ->

                    // map for this feed now exists
                    feed.id?.let { feedId ->
                        featureFeedSortedPodcastMap[feedId] = hashMapOf()
                        featureFeedPodcastMap[feedId] = hashMapOf()
                        feedSortedPodcastMap[feedId] = MutableLiveData<List<ODItem>>()
                        feedPodcastMap[feedId] = MutableLiveData<List<ODItem>>()
                    }

                    // The feed maps are registered above, before the feed and its collector are
                    // created.
                    val odFeed = createFeed(station, feature, feed)

                    if (odFeed != null) {

                        // The count covers the whole station, not just this feature, and is
                        // compared with the current feature's limit. With a limit of 2, the
                        // station's first two created feeds go to startup and the third is
                        // deferred. A later feature with a limit of 5 still puts its feed in
                        // startup while the station holds fewer than five.
                        if (stationFeeds.size >= feature.numFeedsToLoadAtStartup) {
                            deferredFeeds.add(odFeed)
                        } else {
                            startupFeeds.add(odFeed)
                        }

                        stationFeeds.add(odFeed)
                    }
                }
            }

            // Stored after every feature is processed, replacing any lists from an earlier init.
            feedsByStationId[stationId] = stationFeeds
            startupFeedsByStationId[stationId] = startupFeeds
            startupDeferredFeedsByStationId[stationId] = deferredFeeds

        }
    }

    /**
     * observeForever ignores lifecycles, so each observer must be removed with
     * stopObservingLatestPodcast.
     */
    fun startObservingLatestPodcast(observer: Observer<ODItem>) {
        latestPodcast.observeForever(observer)
    }

    /**
     * Does nothing when no LiveData exists for the feature yet; such an observer is never
     * attached.
     */
    fun startObservingODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        val liveData = featurePodcastMap[featureId]
        liveData?.observeForever(observer)
    }

    fun startObservingSortedODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        val liveData = featureSortedPodcastMap[featureId]
        liveData?.observeForever(observer)
    }

    fun stopObservingLatestPodcast(observer: Observer<ODItem>) {
        latestPodcast.removeObserver(observer)
    }

    /**
     * Must use the same feature id the observer was attached with, or the observer stays
     * registered.
     */
    fun stopObservingODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        val liveData = featurePodcastMap[featureId]
        liveData?.removeObserver(observer)
    }

    fun stopObservingSortedODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        val liveData = featureSortedPodcastMap[featureId]
        liveData?.removeObserver(observer)
    }
}
