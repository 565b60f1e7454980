/*
 * Builds and caches social feeds per station and exposes each social feature's latest items as
 * LiveData keyed by feature id. init walks the startup stations and keeps each station's SOCIAL
 * features. It gives each feature with an id a fresh MutableLiveData, then creates one SocialFeed
 * per feature. Each feed's subscription is collected on the main dispatcher, which pushes
 * successful item lists into the matching LiveData and marks the feature as failed otherwise.
 * Callers then read, observe or stop observing items by feature id, and clearDown empties the
 * caches while keeping the LiveData objects.
 */
package com.renvolia.templateapp.core.social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.applyDynamicParameters
import com.renvolia.templateapp.core.startup.Startup
import app.feed.FeedConfig as FeedRequest
import app.feed.HttpFeedProvider
import logging.Logger
import feed.FeedConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach
import java.net.MalformedURLException
import java.net.URL

object SocialFeedRepo {

    /**
     * Station id to its SOCIAL features, replaced wholesale for a station on each init.
     */
    private val featuresByStationId: HashMap<String, MutableList<Startup.Station.Feature>> =
        HashMap()
    private val feedsByStationId: HashMap<String, ArrayList<SocialFeed>> = HashMap()
    /**
     * Feature id to the LiveData that feed results are written into; results for an id with no
     * entry here are dropped.
     */
    internal val featureSocialItemsMap: HashMap<String, MutableLiveData<List<SocialItem>>> =
        HashMap()

    /**
     * A station with null features yields an empty list.
     */
    private fun getFeatures(station: Startup.Station): List<Startup.Station.Feature> {
        val featureList = ArrayList<Startup.Station.Feature>()
        station.features?.iterator()?.forEach {
            if (it.type == Startup.FeatureType.SOCIAL) {
                featureList.add(it)
            }
        }
        return featureList
    }

    /**
     * Only the contents are cleared: map keys and LiveData objects stay, so attached observers
     * stay attached and receive null.
     */
    fun clearDown() {
        feedsByStationId.forEach { it.value.clear() }
        featuresByStationId.forEach { it.value.clear() }
        featureSocialItemsMap.forEach { it.value.value = null }
    }

    fun createFeed(station: Startup.Station, feature: Startup.Station.Feature): SocialFeed? {
        val stationId = station.stationId
        val featureId = feature.id
        // Without both ids, results could not be routed to a LiveData, so no feed is built.
        if (featureId == null || stationId == null) {
            return null
        }

        val title = feature.title
        val feedUrl = feature.url
        if (feedUrl == null) {
            return null
        }

        // If the string is not a valid URL, it is passed on unchanged instead of failing the feed.
        val requestUrl = try {
            URL(feedUrl).applyDynamicParameters()
        } catch (mue: MalformedURLException) {
            Logger.w(this, mue, "Could not apply dynamic url parameters")
            feedUrl
        }

        val providerName = "$title : SocialFeed"
        val request = FeedRequest(providerName, requestUrl)
        val provider = HttpFeedProvider(request)
        val socialFeed = SocialFeed(FeedConfig(feedProvider = provider))
        // The collector runs on the main dispatcher, which lets it set LiveData values directly;
        // it keeps consuming for as long as the subscription stays open.
        CoroutineScope(Dispatchers.Main).launch {
            socialFeed.openSubscription().consumeEach {
                // A null success flag counts as a failure, as does false.
                feature.failed = it.successful != true
                if (it.successful == true) {
                    Logger.i(this, "$title : SocialFeed refreshed successfully")
                    val socialItems = it.data?.toList()
                    socialItems?.let { sis ->
                        Logger.d(sis, "num of items : ${sis.size}")
                        // The list reaches observers only if init already registered a LiveData
                        // for this feature id.
                        featureSocialItemsMap[featureId]?.value = sis // set the social items to the observers
                    }
                } else {
                    it.exception?.let { error ->
                        Logger.e(error, error, "Problem loading $title : SocialFeed")
                    } ?: Logger.e(this, "Problem loading $title : SocialFeed")
                }
            }
        }
        return socialFeed
    }

    fun getFeedsForStation(stationId: String): List<SocialFeed>? {
        return feedsByStationId[stationId]
    }

    /**
     * An unknown id gets a new LiveData that is not stored, so it never receives feed data.
     */
    fun getObservableSocialItemsForFeature(featureId: String): MutableLiveData<List<SocialItem>> {
        return featureSocialItemsMap[featureId] ?: MutableLiveData()
    }

    fun getSocialItemsForFeature(featureId: String): List<SocialItem> {
        // Returns the last delivered list, or an empty list when the id is unknown, nothing has
        // loaded yet or clearDown has nulled it.
        return featureSocialItemsMap[featureId]?.value ?: emptyList()
    }

    fun init(startup: Startup) {
        Logger.d(this, "init")

        val stations = startup.stations
        if (stations.isNullOrEmpty()) {
            return
        }

        for (station in stations) {
            val stationId = station.stationId
            if (stationId != null) {
                // cache the features for this station
                val featureList = getFeatures(station)
                // A copy of the feature list is stored, so later edits to the cached list do not
                // affect the local list used below.
                featuresByStationId[stationId] = featureList.toMutableList()

                val socialFeeds = ArrayList<SocialFeed>()

                // for each social feature for the station add a live data so
                // that it can be observed for changes (ie. refreshes of data)
                featureList.forEach {
                    val featureId = it.id
                    if (featureId != null) {
                        // new MutableLiveData (so caller can observe it for changes)
                        featureSocialItemsMap[featureId] = MutableLiveData()
                    }
                    // Features with a null id or URL return null here and are left out of the
                    // station's feed list.
                    val socialFeed = createFeed(station, it)
                    socialFeed?.let { feed ->
                        socialFeeds.add(feed)
                    }
                }
                // cache the feeds for this station
                feedsByStationId[stationId] = socialFeeds
            }
        }
    }

    fun startObservingSocialItemsForFeature(
        observer: Observer<List<SocialItem>>,
        featureId: String
    ) {
        // observeForever has no lifecycle owner, so each observer must be detached with
        // stopObservingSocialItemsForFeature; an unknown id does nothing.
        featureSocialItemsMap[featureId]?.observeForever(observer)
    }

    fun stopObservingSocialItemsForFeature(
        observer: Observer<List<SocialItem>>,
        featureId: String
    ) {
        featureSocialItemsMap[featureId]?.removeObserver(observer)
    }

}
