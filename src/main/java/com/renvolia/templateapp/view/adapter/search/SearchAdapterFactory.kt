package com.renvolia.templateapp.view.adapter.search

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.adapter.BaseItemAdapter
import episode.OnDemandEpisodeAdapter
import podcast.PodcastAdapter
import download.DownloadManager
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.view.adapter.home.contentbelt.items.tracks.TracksAdapter
import stations.StationsAdapter
import youtube.YoutubeAdapter
import kotlin.Pair
import rss.RssAdapter

/**
 * Builds the adapter for one search feature and registers a LiveData observer on the matching
 * SearchRepo result, keeping the observer so cleanUp can remove it.
 */
class SearchAdapterFactory(
    val feature: SearchRepo.SearchFeature,
    val theme: Startup.LayoutType,
    var callback: SearchCallback?
) {

    private var adapter: BaseItemAdapter<*>? = null
    private var trackObserver: Observer<List<Pair<Int, NowPlaying>>>? = null
    private var rssObserver: Observer<List<Pair<Int, NewsItem>>>? = null
    private var odObserver: Observer<List<Pair<Int, ODItem>>>? = null
    private var youtubeObserver: Observer<List<Pair<Int, YouTubeItem>>>? = null
    private var stationObserver: Observer<List<Pair<Int, Startup.Station>>>? = null
    private var podcastObserver: Observer<List<Pair<Int, ODFeed>>>? = null

    /**
     * The observed value is ignored; the adapter is refilled from
     * SearchRepo.trackSearchResultList, so that field must be current by the time the result is
     * posted.
     */
    private fun updateTracks(tracksAdapter: TracksAdapter, list: Any?) {
        // Update the list of tracks
        tracksAdapter.updateList(SearchRepo.trackSearchResultList)
    }

    /**
     * The observed value is ignored; the list is read again from SearchRepo.getRssList().
     */
    private fun updateRss(rssAdapter: RssAdapter, list: Any?) {
        // Update the list of RSS news items
        rssAdapter.updateList(SearchRepo.getRssList())
    }

    /**
     * The observed value is ignored; episodes are read from SearchRepo.getOnDemandList().
     */
    private fun updateOnDemandEpisodes(odAdapter: OnDemandEpisodeAdapter, list: Any?) {
        // Update the list of OD episodes
        odAdapter.updateList(SearchRepo.getOnDemandList())
    }

    /**
     * The observed value is ignored; podcasts are read from SearchRepo.getOnDemandPodcastsList().
     */
    private fun updatePodcasts(podcastAdapter: PodcastAdapter, list: Any?) {
        // Update the list of podcasts
        podcastAdapter.updateList(SearchRepo.getOnDemandPodcastsList())
    }

    /**
     * The observed value is ignored; items are read from SearchRepo.getYoutubeList().
     */
    private fun updateYoutube(youtubeAdapter: YoutubeAdapter, list: Any?) {
        // Update the list of YouTube items
        youtubeAdapter.updateList(SearchRepo.getYoutubeList())
    }

    /**
     * Login state is read again on every update, so a login change takes effect on the next
     * station result.
     */
    private fun updateStationsFiltered(stationsAdapter: StationsAdapter, list: Any?) {
        // Update the list of stations filtered by login state
        stationsAdapter.updateList(SearchRepo.getStationsListFilteredByState(LoginRepoDelegate.isLoggedIn()))
    }

    /**
     * Used by the no-feature stations adapter; it does the same thing as updateStationsFiltered.
     */
    private fun updateStationsFallback(stationsAdapter: StationsAdapter, list: Any?) {
        // Fallback - update the list of stations filtered by login state
        stationsAdapter.updateList(SearchRepo.getStationsListFilteredByState(LoginRepoDelegate.isLoggedIn()))
    }

    /**
     * Removes each observer that was registered, cleans up the adapter and drops the callback.
     * Observers that were never set are skipped, so this can be called more than once.
     */
    fun cleanUp() {
        trackObserver?.let {
            SearchRepo.trackSearchResult.removeObserver(it)
        }
        rssObserver?.let {
            SearchRepo.rssSearchResult.removeObserver(it)
        }
        odObserver?.let {
            SearchRepo.odSearchResult.removeObserver(it)
        }
        youtubeObserver?.let {
            SearchRepo.youtubeSearchResult.removeObserver(it)
        }
        stationObserver?.let {
            SearchRepo.stationSearchResult.removeObserver(it)
        }
        podcastObserver?.let {
            SearchRepo.odPodcastsSearchResult.removeObserver(it)
        }
        adapter?.cleanUp()
        callback = null
    }

    /**
     * Returns null when the feature's first entry is missing or is not a Startup.Station.Feature.
     * STATIONS with an empty feature list is the only case that still gets an adapter, through the
     * fallback below. SearchRepo.SEARCH_MAX_ITEMS_DISPLAY is passed to every adapter.
     */
    fun getAdapter(context: Context, lifecycleOwner: LifecycleOwner): BaseItemAdapter<*>? =
        when (feature) {
            // Every branch registers with lifecycleOwner, so the observer is also removed when
            // that owner is destroyed, not only by cleanUp.
            SearchRepo.SearchFeature.TRACK -> {
                // Get the first feature for the search feature
                (feature.features.firstOrNull() as? Startup.Station.Feature)?.let {
                    // Create a tracks adapter for the search feature
                    val adapter = TracksAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        LanguagesFeedRepo.getStrings(),
                        SearchRepo.trackSearchResultList,
                        it,
                        callback,
                        SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
                    )

                    // Create an observer to listen for changes to the track list
                    val observer = Observer<List<Pair<Int, NowPlaying>>> { list ->
                        updateTracks(adapter, list)
                    }

                    // Register the observer for track list updates
                    SearchRepo.trackSearchResult.observe(lifecycleOwner, observer)

                    // Store the observer so we can clean up later
                    trackObserver = observer
                    // The adapter starts with the current list; later changes come through the
                    // observer.
                    adapter
                }
            }
            SearchRepo.SearchFeature.RSS -> {
                // Get the first feature for the search feature
                (feature.features.firstOrNull() as? Startup.Station.Feature)?.let {
                    // Create a new RSS adapter for the search feature
                    val adapter = RssAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getRssList(),
                        it,
                        callback,
                        SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
                    )

                    // Create an observer to listen for changes to the RSS list
                    val observer = Observer<List<Pair<Int, NewsItem>>> { list ->
                        updateRss(adapter, list)
                    }

                    // Register the observer for RSS list updates
                    SearchRepo.rssSearchResult.observe(lifecycleOwner, observer)

                    // Store the observer so we can clean up later
                    rssObserver = observer
                    adapter
                }
            }
            // ON_DEMAND shows podcast feeds; single episodes come from ON_DEMAND_EPISODE.
            SearchRepo.SearchFeature.ON_DEMAND -> {
                // Get the first feature for the search feature
                (feature.features.firstOrNull() as? Startup.Station.Feature)?.let {
                    // Create a Podcast adapter for the search feature
                    val adapter = PodcastAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        LanguagesFeedRepo.getStrings(),
                        TemplateAppCore.currentStationStyle,
                        SearchRepo.getOnDemandPodcastsList(),
                        it,
                        callback,
                        SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
                    )

                    // Create an observer to listen for changes to the podcast list
                    val observer = Observer<List<Pair<Int, ODFeed>>> { list ->
                        updatePodcasts(adapter, list)
                    }

                    // Register the observer for podcast list updates
                    SearchRepo.odPodcastsSearchResult.observe(lifecycleOwner, observer)

                    // Store the observer so we can clean up later
                    podcastObserver = observer
                    adapter
                }
            }
            SearchRepo.SearchFeature.ON_DEMAND_EPISODE -> {
                // Get the first feature for the search feature
                (feature.features.firstOrNull() as? Startup.Station.Feature)?.let {
                    // Create an episode adapter for the search feature
                    val adapter = OnDemandEpisodeAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getOnDemandList(),
                        DownloadManager,
                        Player,
                        it,
                        callback,
                        SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
                    )

                    // Create an observer to listen for changes to the OD list
                    val observer = Observer<List<Pair<Int, ODItem>>> { list ->
                        updateOnDemandEpisodes(adapter, list)
                    }

                    // Register the observer for OD list updates
                    SearchRepo.odSearchResult.observe(lifecycleOwner, observer)

                    // Store the observer so we can clean up later
                    odObserver = observer
                    adapter
                }
            }
            SearchRepo.SearchFeature.YOUTUBE -> {
                // Get the first feature for the search feature
                (feature.features.firstOrNull() as? Startup.Station.Feature)?.let {
                    // Create a YouTube adapter for the search feature
                    val adapter = YoutubeAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getYoutubeList(),
                        it,
                        callback,
                        SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
                    )

                    // Create an observer to listen for changes to the YouTube list
                    val observer = Observer<List<Pair<Int, YouTubeItem>>> { list ->
                        updateYoutube(adapter, list)
                    }

                    // Register the observer for YouTube list updates
                    SearchRepo.youtubeSearchResult.observe(lifecycleOwner, observer)

                    // Store the observer so we can clean up later
                    youtubeObserver = observer
                    adapter
                }
            }
            // The feature object is only checked here and is not passed to StationsAdapter.
            SearchRepo.SearchFeature.STATIONS -> {
                // Get the first feature for the search feature
                (feature.features.firstOrNull() as? Startup.Station.Feature)?.let {
                    // Create a stations adapter for the search feature
                    val adapter = StationsAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getStationsListFilteredByState(LoginRepoDelegate.isLoggedIn()),
                        callback,
                        SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
                    )

                    // Create an observer to listen for changes to the stations list
                    val observer = Observer<List<Pair<Int, Startup.Station>>> { list ->
                        updateStationsFiltered(adapter, list)
                    }

                    // Register the observer for stations list updates
                    SearchRepo.stationSearchResult.observe(lifecycleOwner, observer)

                    // Store the observer so we can clean up later
                    stationObserver = observer
                    adapter
                }
            }
        } ?: run {
            // Handle the case where there are no features to specify a type, so we'll use the stations adapter
            if (feature.features.isEmpty() && feature == SearchRepo.SearchFeature.STATIONS) {
                // Create a stations adapter for the search feature
                val adapter = StationsAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    SearchRepo.getStationsListFilteredByState(LoginRepoDelegate.isLoggedIn()),
                    callback,
                    SearchRepo.SEARCH_MAX_ITEMS_DISPLAY
                )

                // Create an observer to listen for changes to the stations list
                val observer = Observer<List<Pair<Int, Startup.Station>>> { list ->
                    updateStationsFallback(adapter, list)
                }

                // Register the observer for stations list updates
                SearchRepo.stationSearchResult.observe(lifecycleOwner, observer)

                // Store the observer so we can clean up later
                stationObserver = observer
                // Reached only when the when-branch gave null, the feature list is empty, and the
                // feature is STATIONS.
                adapter
            } else null
        }?.also {
            // The adapter is stored so that cleanUp can release it.
            adapter = it
        }
}
