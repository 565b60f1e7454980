/*
 * SearchRepo keeps the latest search results for each content kind in LiveData and works out which
 * search sections the UI should show. init must run first: it sets the station, which is lateinit,
 * and starts one collector per content feed so that each feed update rebuilds the section list.
 * startSearch runs every search off the main thread, publishes all results together on the main
 * thread, sets didFindSearchResult and rebuilds the sections. The getters strip the Int from each
 * result pair for list display.
 */
package com.renvolia.templateapp.model.search

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.youtube.YouTubeItem
import contentfeed.ContentFeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/** Repo dealing with searching */
object SearchRepo {

    const val SEARCH_MAX_ITEMS_DISPLAY = 3

    /**
     * A search section with its display title. ON_DEMAND and ON_DEMAND_EPISODE both map to the
     * ON_DEMAND startup type, so the same station features qualify both sections.
     */
    enum class SearchFeature(val title: String) {
        STATIONS("Stations"), ON_DEMAND("Podcasts"), ON_DEMAND_EPISODE("Podcast Episodes"),
        TRACK("Recently Played Tracks"), RSS("News"), YOUTUBE("Videos");

        /**
         * Mutable state on a shared enum constant. buildSearchFeatures assigns it only when the
         * section has results, so a section that later drops out keeps its previous list.
         */
        var features: List<Startup.Station.Feature> = ArrayList()
        val startupFeatureType: Startup.FeatureType
            get() = when (this) {
                STATIONS -> Startup.FeatureType.STATIONS
                ON_DEMAND -> Startup.FeatureType.ON_DEMAND
                ON_DEMAND_EPISODE -> Startup.FeatureType.ON_DEMAND
                TRACK -> Startup.FeatureType.TRACK
                RSS -> Startup.FeatureType.RSS
                YOUTUBE -> Startup.FeatureType.YOUTUBE
            }
    }

    /**
     * The declaration order of the enum fixes the order of sections in searchFeatures.
     */
    private val allFeatures: List<SearchFeature> = SearchFeature.values().toList()
    /**
     * Reading this before init throws UninitializedPropertyAccessException, so startSearch and
     * getFilteredOdList depend on init having run.
     */
    private lateinit var stationId: String

    val searchFeatures: MutableLiveData<List<SearchFeature>> = MutableLiveData()
    /**
     * Each result pairs an Int with an item. getItemCountForFeature counts these pairs, and the
     * list getters drop the Int.
     */
    val stationSearchResult = MutableLiveData<List<Pair<Int, Startup.Station>>>()
    val odPodcastsSearchResult = MutableLiveData<List<Pair<Int, ODFeed>>>()
    val odSearchResult = MutableLiveData<List<Pair<Int, ODItem>>>()
    val trackSearchResult = MutableLiveData<List<Pair<Int, NowPlaying>>>()
    val rssSearchResult = MutableLiveData<List<Pair<Int, NewsItem>>>()
    val youtubeSearchResult = MutableLiveData<List<Pair<Int, YouTubeItem>>>()

    /**
     * True after a startSearch in which any of the six searches returned something.
     * clearSearchResults does not reset it.
     */
    val didFindSearchResult: MutableLiveData<Boolean> = MutableLiveData(false)

    /** Used in search results */
    var seeAllFeature: SearchFeature? = null

    private var contentFeeds: ArrayList<ContentFeed<*>>? = null

    /**
     * Collectors started by the last init. They are cancelled on the next init, so only the
     * current station's feeds trigger rebuilds.
     */
    private val feedJobs = ArrayList<Job>()

    /**
     * For each section, gathers the station features whose type matches. The section is kept only
     * if such features exist and its result list is non-empty. For example, a station with an RSS
     * feature but no RSS results drops RSS. It must run on the main thread because it sets a
     * LiveData value.
     */
    private fun buildSearchFeatures(stationId: String) {
        val stationFeatures = TemplateAppCore.getStationFeatures(stationId)
        val sfs = ArrayList<SearchFeature>()
        for (searchFeature in allFeatures) {
            val searchFeaturesStationFeatures = ArrayList<Startup.Station.Feature>()
            for (feature in stationFeatures) {
                if (feature.type == searchFeature.startupFeatureType) {
                    searchFeaturesStationFeatures.add(feature)
                }
            }

            // This reads the current .value. It therefore sees results that startSearch assigned
            // on the main thread just before the call.
            val hasSearchableData = searchFeaturesStationFeatures.isNotEmpty() && when (searchFeature) {
                SearchFeature.STATIONS -> stationSearchResult.value.isNullOrEmpty().not()
                SearchFeature.ON_DEMAND -> odPodcastsSearchResult.value.isNullOrEmpty().not()
                SearchFeature.ON_DEMAND_EPISODE -> odSearchResult.value.isNullOrEmpty().not()
                SearchFeature.TRACK -> trackSearchResult.value.isNullOrEmpty().not()
                SearchFeature.RSS -> rssSearchResult.value.isNullOrEmpty().not()
                SearchFeature.YOUTUBE -> youtubeSearchResult.value.isNullOrEmpty().not()
            }

            if (hasSearchableData) {
                searchFeature.features = searchFeaturesStationFeatures
                sfs.add(searchFeature)
            } else {
                // This fallback adds STATIONS without assigning its features, so that field keeps
                // whatever it last held.
                if (searchFeature == SearchFeature.STATIONS && TemplateAppCore.getStations().isNotEmpty()) {
                    // stations are offered whenever the app has any, even without search results
                    sfs.add(searchFeature)
                }
            }
        }

        searchFeatures.value = sfs
    }

    /** Takes the [stationId] to search within */
    fun init(stationId: String) {
        Logger.d(this, "Init")
        this.stationId = stationId

        // Both halves of the returned pair are merged into one list of feeds to watch.
        val cfs = ArrayList<ContentFeed<*>>()
        val feedsForStation = TemplateAppCore.getContentFeedsForStation(stationId)
        cfs.addAll(feedsForStation.first)
        cfs.addAll(feedsForStation.second)
        contentFeeds = cfs

        // Cancelling before relaunching prevents the previous station's feeds from still
        // rebuilding sections.
        feedJobs.forEach { it.cancel() }
        feedJobs.clear()

        for (cf in cfs) {
            // One collector per feed; each runs until its subscription closes or throws, or until
            // init is called again, and an exception only stops that feed's collector.
            feedJobs += CoroutineScope(Dispatchers.Main).launch {
                try {
                    cf?.openSubscription()?.consumeEach {
                        Logger.i(
                            this,
                            "Checking for changes to content belts, due to feed (${cf.feedName}) update"
                        )
                        // The rebuild is launched as a child of the collector's job, so cancelling
                        // that job in init also cancels a pending rebuild.
                        launch {
                            buildSearchFeatures(stationId)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // An immediate build makes the sections reflect the current results without waiting for a
        // feed to emit.
        buildSearchFeatures(stationId)
    }

    /**
     * postValue applies later on the main thread, while seeAllFeature is cleared at once.
     * searchFeatures is not rebuilt here.
     */
    fun clearSearchResults() {
        stationSearchResult.postValue(emptyList())
        odSearchResult.postValue(emptyList())
        odPodcastsSearchResult.postValue(emptyList())
        trackSearchResult.postValue(emptyList())
        rssSearchResult.postValue(emptyList())
        youtubeSearchResult.postValue(emptyList())
        seeAllFeature = null
    }

    /** Takes [query] that expect (String) to search for */
    suspend fun startSearch(query: String) {
        // The six searches run one after another. None is published until all finish, so observers
        // never see a mix of old and new results.
        withContext(Dispatchers.IO) {
            val onDemandResult = TemplateAppCore.searchForODContent(query)
            val onDemandPodcastResult = TemplateAppCore.searchForODTitle(query, stationId)
            val stationSearchResult = TemplateAppCore.searchForStation(query)
            val trackSearchResult = TemplateAppCore.searchForTracks(query)
            val rssSearchResult = TemplateAppCore.searchForRssContent(query)
            val youtubeSearchResult = TemplateAppCore.searchForYoutubeContent(query)
            // The results are published on the main thread because setting LiveData.value requires
            // it.
            withContext(Dispatchers.Main) {
                SearchRepo.odSearchResult.value = onDemandResult
                SearchRepo.odPodcastsSearchResult.value = onDemandPodcastResult
                SearchRepo.stationSearchResult.value = stationSearchResult
                SearchRepo.trackSearchResult.value = trackSearchResult
                SearchRepo.rssSearchResult.value = rssSearchResult
                SearchRepo.youtubeSearchResult.value = youtubeSearchResult

                // This is true if any single search is non-empty. For example, zero stations but
                // one track still gives true.
                didFindSearchResult.value = onDemandResult.isNotEmpty() ||
                        onDemandPodcastResult.isNotEmpty() ||
                        stationSearchResult.isNotEmpty() || trackSearchResult.isNotEmpty() ||
                        rssSearchResult.isNotEmpty() || youtubeSearchResult.isNotEmpty()

                // The rebuild follows the assignments, so section visibility matches the results
                // just set.
                buildSearchFeatures(stationId)
            }
        }
    }

    /**
     * This returns the full result count, not limited to SEARCH_MAX_ITEMS_DISPLAY.
     */
    fun getItemCountForFeature(feature: SearchFeature) = when (feature) {
        SearchFeature.STATIONS -> stationSearchResult.value?.size ?: 0
        SearchFeature.ON_DEMAND -> odPodcastsSearchResult.value?.size ?: 0
        SearchFeature.ON_DEMAND_EPISODE -> odSearchResult.value?.size ?: 0
        SearchFeature.TRACK -> trackSearchResult.value?.size ?: 0
        SearchFeature.RSS -> rssSearchResult.value?.size ?: 0
        SearchFeature.YOUTUBE -> youtubeSearchResult.value?.size ?: 0
    }

    fun getStationsList() = stationSearchResult.value?.map { it.second }?.toList() ?: listOf()

    fun getOnDemandList() = odSearchResult.value?.map { it.second }?.toList() ?: listOf()

    /**
     * Each podcast result is mapped to its station feed rather than the ODFeed wrapper.
     */
    fun getOnDemandPodcastsList() = odPodcastsSearchResult.value?.map { it.second.feed }?.toList() ?: listOf()

    /**
     * The JvmName avoids a JVM signature clash between this getter and getTrackSearchResultList.
     */
    @get:JvmName("trackSearchResultListValue")
    val trackSearchResultList: List<NowPlaying>
        get() = getTrackSearchResultList()

    fun getTrackSearchResultList() = trackSearchResult.value?.map { it.second }?.toList() ?: listOf()

    fun getRssList() = rssSearchResult.value?.map { it.second }?.toList() ?: listOf()

    fun getYoutubeList() = youtubeSearchResult.value?.map { it.second }?.toList() ?: listOf()

    /**
     * Stations marked WHEN_LOGGED_IN are hidden when logged out, and WHEN_LOGGED_OUT stations are
     * hidden when logged in. Any other visibility is kept.
     */
    fun getStationsListFilteredByState(loggedIn: Boolean): List<Startup.Station> {
        return getStationsList().filter { station ->
            if (station.loginStationVisibility == Startup.LoginFeatureVisibility.WHEN_LOGGED_IN
                && !loggedIn
            ) {
                return@filter false
            }

            return@filter !(station.loginStationVisibility == Startup.LoginFeatureVisibility.WHEN_LOGGED_OUT
                    && loggedIn)
        }
    }

    /**
     * Keeps the station's on-demand feeds that hold at least one episode found by the last search,
     * matched by id; a feed with no id or no loaded items is dropped.
     */
    fun getFilteredOdList(): List<Startup.Station.Feed> {
        // If the repo holds no feeds for the station, the result is empty.
        val odFeeds = ODFeedRepo.getFeedsForStation(stationId) ?: return listOf()
        return odFeeds.filter { feed ->
            val feedItems = feed.feed.id?.let { ODFeedRepo.getODItemsForFeed(it) }?.value
            // Each feed's items are compared with every episode result, so the cost grows as items
            // times results.
            feedItems?.any { item ->
                odSearchResult.value?.any { it.second.id == item.id } == true
            } ?: false
        }.map { it.feed }
    }

    fun getFeatureFromOdItem(feed: Startup.Station.Feed): Startup.Station.Feature? {
        // This returns the feature of the first podcast result whose feed id matches. It is null
        // when there are no results or no match.
        return odPodcastsSearchResult.value?.find { it.second.feed.id == feed.id }?.second?.feature
    }

}
