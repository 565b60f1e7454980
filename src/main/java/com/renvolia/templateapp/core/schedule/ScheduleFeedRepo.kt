package com.renvolia.templateapp.core.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import numbers.isGreaterThan
import feed.FeedConfig as FeedParams
import app.feed.FeedConfig
import app.feed.HttpFeedProvider
import com.renvolia.framework.base.feed.LoadingStrategy
import com.renvolia.templateapp.core.applyDynamicParameters
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import kotlin.math.roundToInt

/**
 * @property CURRENT_EPISODE__MONITOR_UPDATE_INTERVAL How often to check for schedule episode changes
 * @property CURRENT_EPISODE_PROGRESS_UPDATE_INTERVAL How often to update the episode progress indicator
 */
object ScheduleFeedRepo {

    /**
     * The monitor and the progress timer share the same 30 second period, so progress is updated
     * at most 30 seconds late.
     */
    private const val CURRENT_EPISODE__MONITOR_UPDATE_INTERVAL = 1000L * 30L // 30 seconds
    private const val CURRENT_EPISODE_PROGRESS_UPDATE_INTERVAL = 1000L * 30L // 30 seconds

    // Feed
    private var feed: ScheduleFeed? = null
    private val currentEpisode = MutableLiveData<Episode?>()
    private val comingUpEpisodes = MutableLiveData<List<Episode>?>()
    private val dayToEpisodesMap = MutableLiveData<Map<Int, List<Episode>>?>()
    private val seriesToCatchupMap = MutableLiveData<Map<String, List<Episode>>?>()
    private val catchup = MutableLiveData<List<Episode>?>()

    // Episode change monitoring
    private var episodes: List<Episode>? = null
    private var episodeProgressChannel: ReceiveChannel<Unit>? = null
    private var episodeChangeMonitorChannel: ReceiveChannel<Unit>? = null
    private var currentEpisodeProgress = MutableLiveData<Int>()

    //region Monitoring and Observation
    /**
     * Calculate the current show
     * @param episodes The episodes to look through for the current one
     * @return Episode
     */
    internal fun calculateCurrentEpisode(episodes: List<Episode>): Episode? {
        val now = System.currentTimeMillis()
        episodes.forEach { ep ->
            val startTime = ep.startTimeMs ?: return@forEach
            val endTime = ep.endTimeMs ?: return@forEach
            // Start is inclusive and end is exclusive, so at a boundary instant the next episode
            // wins. Episodes missing either time are skipped, and the first match in list order is
            // returned when episodes overlap.
            if ((startTime <= now) && (now < endTime)) {
                return ep
            }
        }
        return null
    }

    /**
     * Generate episodes that are coming up
     * @param episodes The full list of episodes to derive a coming up list from
     */
    internal fun generateEpisodesComingUp(episodes: List<Episode>?) {
        // A null or empty list returns early and leaves the previous coming-up value as it was.
        if (episodes.isNullOrEmpty()) return
        val soon = mutableListOf<Episode>()

        // The point we are looking after in time
        val pivotTime: Long = try {
            currentEpisode.value?.endTimeMs ?: System.currentTimeMillis()
        } catch (e: ParseException) {
            e.printStackTrace()
            System.currentTimeMillis()
        }

        // Loop through episodes looking for ones coming up after the current one
        episodes.forEach { ep ->
            try {
                val time = ep.startTimeMs ?: return@forEach
                // The pivot is the end of the current episode, so the current episode itself is
                // excluded. An episode starting exactly at that end is included.
                if (time >= pivotTime) {
                    soon.add(ep)
                }
            } catch (e: ParseException) {
                Logger.w(this, "Could not parse schedule episode date")
            }
        }

        //  Emit the coming up
        comingUpEpisodes.postValue(soon)
    }

    /**
     * Starts the update timer for checking the current episode progress
     */
    internal fun startEpisodeProgressTimer() {
        // Guard against the timer already being in progress
        val progressChannel = episodeProgressChannel
        // A channel that is still open means a timer is already running. Starting another would
        // create duplicate tickers updating the same progress.
        if (progressChannel?.isClosedForReceive == false) return

        // The zero initial delay makes the first progress value appear straight away instead of
        // after one interval.
        ticker(delayMillis = CURRENT_EPISODE_PROGRESS_UPDATE_INTERVAL, initialDelayMillis = 0L).also { progChannel ->
            // Run update logic on main thread
            episodeProgressChannel = progChannel
            // The progress LiveData is set through value, which must happen on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                for (x in progChannel) {
                    // Update the progress state
                    getCurrentShow()?.also { show ->
                        val duration = (show.endTimeMs?.minus(show.startTimeMs ?: System.currentTimeMillis())) ?: 1L
                        val elapsedDuration = System.currentTimeMillis().minus(show.startTimeMs ?: System.currentTimeMillis())
                        val progrss = elapsedDuration.toFloat() / duration * 100
                        currentEpisodeProgress.value = progrss.roundToInt()
                    } ?: {
                        currentEpisodeProgress.value = 0
                    }()
                }
            }
        }
    }

    /**
     * Starts an update timer for monitoring the feed episodes for changes in which needs to be acted upon
     */
    internal fun startMonitoringForEpisodeChanges(episodes: List<Episode>) {
        // Stop any existing monitor
        stopMonitoringForEpisodeChanges()

        // Start a new monitor
        ticker(delayMillis = CURRENT_EPISODE__MONITOR_UPDATE_INTERVAL, initialDelayMillis = 0L).also { monitorChannel ->
            // Run update logic on background thread
            episodeChangeMonitorChannel = monitorChannel
            // This runs on a background dispatcher, so LiveData changes are made on the main
            // thread by assigning value.
            CoroutineScope(Dispatchers.IO).launch {
                for (x in monitorChannel) {
                    // Check what has changed
                    val latestCurrentEpisode = calculateCurrentEpisode(episodes = episodes) ?: continue
                    // Action is taken only when the episode differs from the last one posted. The
                    // coming-up list and the progress timer are rebuilt just once per change, not
                    // on every tick.
                    if (latestCurrentEpisode != currentEpisode.value) {
                        withContext(Dispatchers.Main) {
                            // Set the new current episode
                            currentEpisode.value = latestCurrentEpisode

                            // Generate the episodes now coming up
                            generateEpisodesComingUp(episodes = episodes)

                            // Reset the episode progress timer
                            stopEpisodeProgressTimer()
                            startEpisodeProgressTimer()
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region Feed Timer (Progress and Monitoring)

    /**
     * Stops the update timer for episode progress
     */
    internal fun stopEpisodeProgressTimer() {
        episodeProgressChannel?.cancel()
        episodeProgressChannel = null
    }

    /**
     * Stops the update timer for monitoring episode changes
     */
    internal fun stopMonitoringForEpisodeChanges() {
        episodeChangeMonitorChannel?.cancel()
        episodeChangeMonitorChannel = null
    }
    //endregion

    /**
     * Cleans up the feed data of the repo
     */
    fun cleanUp() {
        // The feed is stopped first so no further responses can repopulate the data while it is
        // being cleared.
        stopFeed()
        stopMonitoringForEpisodeChanges()
        dayToEpisodesMap.value = null
        currentEpisode.value = null
        comingUpEpisodes.value = null
        seriesToCatchupMap.value = null
        episodes = null
    }

    /**
     * Fetch all the catchup episodes for a series
     * @param seriesId The series to fetch
     * @return List<Episode>
     */
    fun getCatchupForSeries(seriesId: String): List<Episode> = seriesToCatchupMap.value?.get(seriesId) ?: emptyList()

    /**
     * Fetch the episode currently playing
     * @return Episode?
     */
    fun getCurrentShow() = currentEpisode.value

    /**
     * Fetch schedule episodes for a day
     *
     * @param day The day to fetch episodes for
     * @return List<Episode>
     */
    fun getEpisodesForDay(day: Int): List<Episode> = dayToEpisodesMap.value?.get(day) ?: emptyList()

    /**
     *  Fetch the schedule feed
     */
    fun getFeed() = feed

    /**
     * Fetch recent episodes added to catchup
     * @return List<Episode> recent episodes
     */
    fun getRecentCatchupEpisodes(): List<Episode> {
        return catchup.value?.run {
            val outOfDate = toMutableList().filter {
                !it.isInPast()
            }
            // Only episodes where isInPast() is true are kept. The filter gathers the ones not in
            // the past, and minus drops them. For example, [A past, B future] gives outOfDate [B]
            // and the result [A].
            toMutableList().minus(outOfDate)
        } ?: emptyList()
    }

    /**
     * Fetch shows coming up in the schedule
     * @return List<Episode> the list of shows coming up
     */
    fun getShowsComingUp() = comingUpEpisodes.value ?: emptyList()

    /**
     * Initialise the schedule feed
     * @param scheduleFeature The feature to initialise the repo with
     */
    fun init(scheduleFeature: Startup.Station.Feature) {
        // Setup dynamic data from the url
        var url = scheduleFeature.url ?: ""
        try {
            // If the URL cannot be parsed, including when the feature has no URL, the raw string
            // is used without dynamic parameters.
            url = URL(url).applyDynamicParameters()
        } catch (e: MalformedURLException) {
            Logger.w(this, e, "Could not apply dynamic url parameters")
        }

        // Configure the feed
        feed = ScheduleFeed(
            feedParams = FeedParams(
                loadingStrategy = LoadingStrategy.DISK_THEN_NETWORK,
                feedProvider = HttpFeedProvider(FeedConfig("ScheduleFeed", url))
            )
        )

        // The subscription is consumed on the main thread because these LiveData fields are set
        // directly through value.
        CoroutineScope(Dispatchers.Main).launch {
            feed?.openSubscription()?.consume {
                for (response in this) {
                    if (response.successful == true) {
                        Logger.i(this@launch, "Schedule feed refreshed successfully")
                        // The old monitor is stopped before the episode list is replaced, so it no
                        // longer ticks against stale data. startMonitoringForEpisodeChanges also
                        // stops it.
                        stopMonitoringForEpisodeChanges()

                        // Process the new schedule feed response data
                        val responseData = response.data
                        // Each map and list is copied before being published, so observers do not
                        // share the response's collections.
                        dayToEpisodesMap.value = responseData?.dayToEpisodesMap?.toMap()
                        seriesToCatchupMap.value = responseData?.seriesToCatchupMap?.toMap()
                        catchup.value = responseData?.catchup?.toList()

                        // Generate the coming up list
                        episodes = responseData?.episodes?.toList()
                        // The monitor receives its own copy of the list, so later reassignment of
                        // episodes does not change what it checks.
                        episodes?.toList()?.also { eps ->
                            startMonitoringForEpisodeChanges(eps)
                            generateEpisodesComingUp(eps)
                        }
                    } else {
                        // The exception is passed as the log caller when one exists. Otherwise the
                        // coroutine is named as the caller.
                        response.exception?.also { Logger.e(caller = it, exception = it, message = "Problem loading schedule feed") }
                                ?: Logger.e(caller = this@launch, message = "Problem loading schedule feed")
                    }
                }
            }
        }
    }

    /**
     * Does the feed encompass 14 days of schedule data
     * @return Boolean
     */
    fun isFourteenDaySchedule(): Boolean {
        // This is true only when more than 8 days are present in the day map.
        return (dayToEpisodesMap.value?.size).isGreaterThan(8)
    }

    /**
     * Whether the schedule feed is currently (or was) empty
     * @return Boolean
     */
    fun isScheduleEmpty(): Boolean {
        // A map that has not been loaded yet, or has been cleared, counts as empty.
        return dayToEpisodesMap.value?.isEmpty() ?: true
    }

    /**
     * Starts observing for coming up schedule show changes
     * @param observer The observer to start
     */
    fun startObservingComingUpEpisodes(observer: Observer<List<Episode>?>) {
        // observeForever is not tied to a lifecycle. Each observer stays registered until the
        // matching stop method removes it.
        comingUpEpisodes.observeForever(observer)
    }

    /**
     * Starts observing for the current episode (show) changes
     * @param observer The observer to start
     */
    fun startObservingCurrentEpisode(observer: Observer<Episode?>) {
        currentEpisode.observeForever(observer)
    }

    /**
     * Starts observing for the current episode's progress changes
     * @param observer The observer to start
     */
    fun startObservingCurrentEpisodeProgress(observer: Observer<Int>) {
        currentEpisodeProgress.observeForever(observer)
    }

    /**
     * Starts observing the mapping of days to their episodes
     * @param observer The observer to start
     */
    fun startObservingDayToEpisodeMap(observer: Observer<Map<Int, List<Episode>>?>) {
        dayToEpisodesMap.observeForever(observer)
    }

    /**
     * Stops the schedule feed
     */
    fun stopFeed() {
        feed?.stopFeed()
        feed = null
    }

    /**
     * Stops observing for the coming up episodes
     * @param observer The observer to stop
     */
    fun stopObservingComingUpEpisodes(observer: Observer<List<Episode>?>) {
        comingUpEpisodes.removeObserver(observer)
    }

    /**
     * Stops observing for the current episode (show) changes
     * @param observer The observer to stop
     */
    fun stopObservingCurrentEpisode(observer: Observer<Episode?>) {
        currentEpisode.removeObserver(observer)
    }

    /**
     * Stops observing for the current episode's progress changes
     * @param observer The observer to stop
     */
    fun stopObservingCurrentEpisodeProgress(observer: Observer<Int>) {
        currentEpisodeProgress.removeObserver(observer)
    }

    /**
     * Stops observing the day to episode mapping
     * @param observer The observer to stop
     */
    fun stopObservingDayToEpisodeMap(observer: Observer<Map<Int, List<Episode>>?>) {
        dayToEpisodesMap.removeObserver(observer)
    }
}
