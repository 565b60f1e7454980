/*
 * Works out which feed track is playing now and which were played recently, by reloading a tracks
 * feed and matching each result either to the player's stream metadata or to the clock. init
 * stores the player, factory and provider, builds a network-only FeedConfig, subscribes to the
 * feed and registers for player events. Each successful result is sorted newest-first and resolved
 * into a current track, a recently played list and a next track, which are published through
 * LiveData. A single ticker is then rescheduled to reload the feed when the current track should
 * end or the next should start. METADATA events reparse artist and title and can force an
 * immediate reload, and clearDown cancels the ticker, stops the feed and resets all published
 * state.
 */
package com.renvolia.framework.feed.tracks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.framework.base.feed.LoadingStrategy
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.Player2
import dates.toTimeAsString
import logging.Logger
import feed.FeedConfig
import feed.FeedProvider
import feed.HandlerResult as FeedResult
import feed.Track
import feed.TracksData
import playback.PlayerEventListener
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker

@Suppress("unused")
class TracksFeedHelper<TR : TracksData<TT>, TT : Track> : PlayerEventListener {

    /**
     * Replaced by initFeed on every startFeed, so it always holds the feed from the most recent
     * reload.
     */
    private var feed: TracksFeed<TR>? = null
    /**
     * Together with feedConfig and feedProvider, a ticker tick reloads the feed only while all
     * three are non-null.
     */
    private var factory: TracksFeedFactory<TR, TT>? = null

    private var feedConfig: FeedConfig? = null
    private var feedProvider: FeedProvider<*>? = null
    private var player: Player2? = null

    /**
     * Null means no global setting, so isSyncOnMetaDataEnabled asks the current bearer; init
     * overwrites this with its argument, which defaults to null.
     */
    private var syncOnMetaData: Boolean? = false

    /**
     * Set with .value, so it must be written on the main thread; the list LiveData below are
     * written with postValue from the sync methods.
     */
    private val currentNowPlaying = MutableLiveData<TT?>()
    private val feedTracks = MutableLiveData<List<TT>?>()
    private val recentlyPlayedList = MutableLiveData<List<TT>?>()
    private val recentlyPlayedPlusNowPlayingList = MutableLiveData<List<TT>?>()
    /**
     * Holds (title, artist) in that order, with an empty string for any part the last METADATA
     * event did not supply.
     */
    var metadataTitleAndArtist = MutableLiveData<Pair<String, String>?>()
        private set

    /**
     * Split on " - "; the positions of #ARTIST# and #TITLE# choose which parts of the metadata
     * string are the artist and the title.
     */
    private var metaDataTitleAndArtistStructure = "#ARTIST# - #TITLE#"
    /**
     * Removes everything except ASCII letters, digits and spaces, on both metadata and feed
     * tracks, so "AC/DC!" and "ACDC" compare equal.
     */
    private val stripRegex = Regex("[^A-Za-z0-9 ]")

    /**
     * Used when no current or next track is known, after a failed load, and by startFeedImmediate;
     * init overrides it.
     */
    private var defaultUpdateIntervalMs = 30000L
    private var title: String? = null
    private var artist: String? = null

    /**
     * At most one ticker is kept here; startTickerFeed cancels the previous one before storing a
     * new one.
     */
    private var tickerChannel: ReceiveChannel<Unit>? = null
    /**
     * Prefers the current track's end, then the next track's start, then the default. Example: end
     * 120000, delay 5000, feedTime 100000 gives 25000 ms until the next reload.
     */
    private fun calculateNextPollIntervalMs(currentNowPlaying: TT?, nextTrack: TT?, feedTime: Long, feedDelay: Long): Long {

        Logger.d(this, "calculateFeedUpdateIntervalMs")
        Logger.d(this, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")

        return if (currentNowPlaying == null) {
            if (nextTrack == null) {
                Logger.d(
                        this,
                        "No current track or next track, next poll is default $defaultUpdateIntervalMs ms at ${Date((System.currentTimeMillis() + defaultUpdateIntervalMs)).toTimeAsString(format = "HH:mm:ss")}"
                )
                defaultUpdateIntervalMs
            } else {
                // Floored at one second so a start time already in the past still gives a short
                // positive wait instead of zero or a negative interval.
                val pollMs = (nextTrack.startTimeMs + feedDelay - feedTime).coerceAtLeast(1000L)

                Logger.d(this, "No current track but next track found ($nextTrack)")
                Logger.d(
                        this,
                        "Start Time : ${Date(nextTrack.startTimeMs).toTimeAsString(format = "HH:mm:ss")}"
                )
                Logger.d(this, "Feed delay is : ${getStreamFeedDelay()} ms")

                Logger.d(
                        this,
                        "next poll at ${Date((System.currentTimeMillis() + pollMs)).toTimeAsString(format = "HH:mm:ss")}"
                )

                pollMs
            }
        } else {
            val pollMs = (currentNowPlaying.endTimeMs + feedDelay - feedTime).coerceAtLeast(1000L)

            Logger.d(this, "Current track found ($currentNowPlaying)")
            Logger.d(
                    this,
                    "End Time : ${Date(currentNowPlaying.endTimeMs).toTimeAsString(format = "HH:mm:ss")}"
            )

            Logger.d(this, "Feed delay is : ${getStreamFeedDelay()} ms")

            Logger.d(
                    this,
                    "next poll at ${Date((System.currentTimeMillis() + pollMs)).toTimeAsString(format = "HH:mm:ss")}"
            )

            pollMs
        }.also {
            Logger.d(this, "#######################################################")
        }
    }

    /**
     * Only a StreamBearer carries a feed delay; with no player, no bearer or another bearer type
     * the delay is 0.
     */
    private fun getStreamFeedDelay(): Long {
        val currentBearer = player?.currentBearer
        return if (currentBearer != null && currentBearer is StreamBearer) {
            currentBearer.streamTrackFeedDelay
        } else {
            0L
        }
    }

    /**
     * Falls back to the device clock when the feed response gave no HTTP server time.
     */
    private fun getServerTimeMs(httpServerTime: Long?) = httpServerTime ?: System.currentTimeMillis()
    /**
     * Subtracts the stream delay so the track heard now is looked up at an earlier feed timestamp:
     * server 100000 with delay 5000 resolves at 95000.
     */
    private fun getFeedTimeMs(httpServerTime: Long?) = getServerTimeMs(httpServerTime) - getFeedDelayMs()
    private fun getFeedDelayMs() = getStreamFeedDelay()

    /**
     * Retries a failed load after the default interval.
     */
    private fun scheduleDefaultPoll() {
        startTickerFeed(defaultUpdateIntervalMs)
    }

    /**
     * A result with no data yields an empty list. Metadata sync runs first only when enabled and
     * both title and artist are non-empty, and falls back to time sync when no track matches.
     */
    private fun handleFeedResult(result: FeedResult<TR>) {
        val fiTracks = result.data?.tracks?.toList()?.sortedWith(StartTimeComparator()) ?: arrayListOf()
        feedTracks.value = fiTracks

        // Inside this block this is the Pair, which is why logging names this@TracksFeedHelper
        // explicitly.
        val nowPlaying = with (Pair(title, artist)) {
            if (isSyncOnMetaDataEnabled()
                    && !first.isNullOrEmpty()
                    && !second.isNullOrEmpty()) {
                Logger.d(this@TracksFeedHelper, "Sync on meta data enabled and have title and artist, attempting to sync")
                syncTrackByMetadata(first, second, fiTracks, result.httpServerTime) ?: run {
                    Logger.d(
                            this@TracksFeedHelper, "No track found during sync, falling back to time based sync"
                    )
                    syncTrackByTime(fiTracks, result.httpServerTime)
                }
            } else {
                Logger.d(this@TracksFeedHelper, "Sync on meta data disabled or title and/or artist is empty, syncing on time instead")
                syncTrackByTime(fiTracks, result.httpServerTime)
            }
        }

        updateCurrentNowPlaying(nowPlaying)
    }

    /**
     * The subscription is cancelled after its first event, so each subscription handles at most
     * one result; the next load is handled by the subscription opened in the next initFeed.
     */
    private fun initFeed(factory: TracksFeedFactory<TR, TT>, feedConfig: FeedConfig, feedProvider: FeedProvider<*>) {

        feed = factory.create(feedConfig, feedProvider)
        CoroutineScope(Dispatchers.Main).launch {
            feed?.openSubscription()?.also {
                it.consumeEach { evt ->
                    if (evt.successful == true) {
                        Logger.i(
                                this@launch, "Tacks feed refreshed successfully"
                        )
                        handleFeedResult(evt)
                    } else {
                        evt.exception?.also { exc ->
                            Logger.e(
                                    exc, exc, "Problem loading tracks feed"
                            )
                        } ?: run {
                            Logger.e(this@launch, "Problem loading tracks feed")
                        }
                        // Without this, a failed load would leave no ticker running and the feed
                        // would never be retried.
                        scheduleDefaultPoll()
                    }
                    it.cancel()
                }
            }
        }
    }

    /**
     * nextTrack is always null when built by matchCurrentTrack, so metadata sync schedules polls
     * from the current track's end only.
     */
    class TrackResolution<TT : Track>(
            val recentlyPlayedTracks: List<TT>? = null,
            val currentTrack: TT? = null,
            val nextTrack: TT? = null
    )

    /**
     * Sorts by descending start time: starts 100, 300, 200 become 300, 200, 100.
     */
    private class StartTimeComparator<T : Track> : Comparator<T> {
        override fun compare(a: T, b: T) = compareValues(b.startTimeMs, a.startTimeMs)
    }

    /**
     * A track is current when start <= time <= end, inclusive at both ends. The next track is the
     * one with the smallest positive start gap, and every track that ended before time is recently
     * played.
     */
    private fun resolveTracksForTime(time: Long, nowPlayingList: List<TT>): TrackResolution<TT> {
        val recentlyPlayed = arrayListOf<TT>()
        var currentTrack: TT? = null
        var nextTrack: TT? = null
        var nextTrackTime = Long.MAX_VALUE

        Logger.d(this, "resolveTracksForTime ${Date(time).toTimeAsString(format = "HH:mm:ss")}")
        Logger.d(this, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")

        nowPlayingList.forEach {
            Logger.d(this, "Resolving track : $it")

            if (it.startTimeMs <= time && it.endTimeMs >= time) {
                Logger.d(this, "--Track is current track")
                Logger.d(this, "--End Time : ${Date(it.endTimeMs).toTimeAsString(format = "HH:mm:ss")}")

                // For overlaps the later start wins: at 150 with 140-160 listed before 100-200,
                // 140-160 stays current and 100-200 goes to recently played.
                if (currentTrack != null) {
                    Logger.d(currentTrack!!, "--But current track already exists?!, checking if track is more recent")

                    if (it.startTimeMs < currentTrack!!.startTimeMs) {
                        Logger.d(currentTrack!!, "--Track is older, adding to recently played")
                        recentlyPlayed.add(it)
                    } else {
                        Logger.d(currentTrack!!, "--Track is more recent, is new current track")
                        currentTrack = it
                    }
                } else {
                    currentTrack = it
                }
            } else if (it.startTimeMs > time) {
                val diff = it.startTimeMs - time

                // Strict comparison, so of two tracks with the same start the one listed first is
                // kept.
                if (diff < nextTrackTime) {
                    Logger.d(this, "--Track is coming up")
                    Logger.d(this, "--Start Time : ${Date(it.startTimeMs).toTimeAsString(format = "HH:mm:ss")}")
                    nextTrack = it
                    nextTrackTime = diff
                }
            }

            if (it.endTimeMs < time) {
                Logger.d(this, "--Track was played recently")
                recentlyPlayed.add(it)
            }
        }

        return TrackResolution(recentlyPlayed, currentTrack, nextTrack).also {
            Logger.d(this, "#######################################################")
        }
    }

    private fun matchCurrentTrack(title: String?, artist: String?, nowPlayingList: List<TT>): TrackResolution<TT> {
        val recentlyPlayed = arrayListOf<TT>()
        var currentTrack: TT? = null

        // take the last track matching title and artist that hasn't ended yet
        nowPlayingList.forEach {
            // Compares with exact equality after the same trim and strip as the metadata, and
            // checks "not ended" against the device clock, not server time or feed delay; because
            // the list is sorted newest-first, the last match is the earliest-starting one.
            if (it.title?.trim()?.replace(stripRegex, "") == title
                    && it.artist?.trim()?.replace(stripRegex, "") == artist
                    && it.endTimeMs >= System.currentTimeMillis()) {
                currentTrack = it
            }
        }

        // if have a current, all ending earlier than that are recent, otherwise all that ended before now are recent
        nowPlayingList.forEach {
            // The first loop must finish before this one, since the recently played cutoff depends
            // on which track was finally chosen.
            if (currentTrack != null) {
                if (it.endTimeMs < currentTrack!!.endTimeMs) {
                    recentlyPlayed.add(it)
                }
            } else {
                if (it.endTimeMs < System.currentTimeMillis()) {
                    recentlyPlayed.add(it)
                }
            }
        }

        return TrackResolution(recentlyPlayed, currentTrack, null)
    }

    private fun updateCurrentNowPlaying(nowPlaying: TT?) {
        // Relies on TT equality so observers are not notified again when the same track is
        // resolved on the next reload.
        if (nowPlaying == currentNowPlaying.value) {
            return
        }

        currentNowPlaying.value = nowPlaying
    }

    /**
     * Stops the old feed and opens a fresh result subscription before loading, then suspends until
     * the load channel from startFeedAsync closes, running in the caller's scope.
     */
    internal suspend fun startFeed(
            factory: TracksFeedFactory<TR, TT>,
            feedConfig: FeedConfig,
            feedProvider: FeedProvider<*>,
            scope: CoroutineScope
    ) {
        stopFeed()
        initFeed(factory, feedConfig, feedProvider)
        feed?.startFeedAsync(scope)?.also {
            it.openSubscription().consumeEach {
                // do nothing
            }
        }
    }

    /**
     * Also called from clearDown so no pending tick can restart the feed after teardown.
     */
    internal fun cancelTicker() {
        tickerChannel?.cancel()
        tickerChannel = null
    }

    /**
     * Any earlier ticker is cancelled first, so only one poll schedule is ever active. The first
     * tick fires after initialDelayMs and then repeats every intervalMs.
     */
    private fun startTickerFeed(intervalMs: Long, initialDelayMs: Long = intervalMs) {
        cancelTicker()
        val channel = ticker(intervalMs, initialDelayMs)
        tickerChannel = channel
        // Ticks are consumed on the IO dispatcher, and each tick runs a full startFeed inside this
        // coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            for (tick in channel) {
                if (feedConfig != null && factory != null && feedProvider != null) {
                    feedConfig?.also { fc ->
                        factory?.also { factory ->
                            feedProvider?.also { fp ->
                                startFeed(factory, fc, fp, this)
                            }
                        }
                    }
                }
            }
            cancelTicker()
        }
    }

    /**
     * Publishes lists and reschedules only when a track matches; on a miss it returns null without
     * side effects, so the caller's time-based fallback does the publishing.
     */
    private fun syncTrackByMetadata(
            currentTitle: String?,
            currentArtist: String?,
            nowPlayingList: List<TT>,
            httpServerTime: Long?
    ): TT? {
        return matchCurrentTrack(currentTitle, currentArtist, nowPlayingList).also { trackResolution ->
            trackResolution.currentTrack?.also { current ->
                val recentlyPlayed = trackResolution.recentlyPlayedTracks ?: emptyList()
                recentlyPlayedList.postValue(recentlyPlayed)
                recentlyPlayedPlusNowPlayingList.postValue(listOf(current) + recentlyPlayed)

                // start / restart timer to force feed reload when expected / to get track after track event
                startTickerFeed(
                        intervalMs = calculateNextPollIntervalMs(
                                trackResolution.currentTrack,
                                trackResolution.nextTrack,
                                getServerTimeMs(httpServerTime),
                                getStreamFeedDelay()
                        )
                )
            }
        }.currentTrack
    }

    /**
     * An explicit syncOnMetaData wins; otherwise a StreamBearer's own flag is used, and any other
     * bearer or no bearer means false.
     */
    private fun isSyncOnMetaDataEnabled(): Boolean {
        var syncMetaDat = syncOnMetaData
        if (syncMetaDat == null) {
            val currentBearer = player?.currentBearer
            if (currentBearer != null) {
                syncMetaDat = if (currentBearer is StreamBearer) {
                    currentBearer.syncOnStreamMetaData()
                } else {
                    false
                }
            }

            if (syncMetaDat == null) {
                syncMetaDat = false
            }
        }
        return syncMetaDat
    }

    /**
     * Always publishes both lists and reschedules, even with no current track. Tracks are resolved
     * at feed time (server time minus delay), while the poll interval is computed from server
     * time.
     */
    private fun syncTrackByTime(nowPlayingList: List<TT>, httpServerTime: Long?): TT? {
        return resolveTracksForTime(getFeedTimeMs(httpServerTime), nowPlayingList).also {
            val recentlyPlayed = it.recentlyPlayedTracks ?: emptyList()
            recentlyPlayedList.postValue(recentlyPlayed)

            // With no current track the combined list is just the recently played tracks.
            it.currentTrack?.also { current ->
                recentlyPlayedPlusNowPlayingList.postValue(listOf(current) + recentlyPlayed)
            } ?: run {
                recentlyPlayedPlusNowPlayingList.postValue(recentlyPlayed)
            }

            // start / restart timer to force feed reload when expected / to get track after track event
            startTickerFeed(
                    intervalMs = calculateNextPollIntervalMs(
                            it.currentTrack,
                            it.nextTrack,
                            getServerTimeMs(httpServerTime),
                            getStreamFeedDelay()
                    )
            )
        }.currentTrack
    }

    /**
     * The ticker is cancelled before the feed is stopped so a tick cannot start a new load during
     * teardown; observers then receive null on every LiveData.
     */
    fun clearDown() {
        cancelTicker()
        stopFeed()
        player?.also {
            it.removePlayerEventListener(this)
        }
        updateCurrentNowPlaying(null)
        feedTracks.value = null
        currentNowPlaying.value = null
        recentlyPlayedList.value = null
        recentlyPlayedPlusNowPlayingList.value = null
        feed = null
        player = null
        feedConfig = null
        artist = null
        title = null
        metadataTitleAndArtist.value = null
    }

    /**
     * Returns null until a feed result has resolved a current track, and after clearDown.
     */
    fun getCurrentNowPlaying() = currentNowPlaying.value

    /**
     * Returns an empty list instead of null before the first result and after clearDown.
     */
    fun getRecentlyPlayedList() = recentlyPlayedList.value ?: emptyList<TT>()
    fun getRecentlyPlayedObservableList() = recentlyPlayedList

    fun getRecentlyPlayedPlusNowPlayingList() = recentlyPlayedPlusNowPlayingList.value ?: emptyList<TT>()
    fun getRecentlyPlayedPlusNowPlayingObservableList() = recentlyPlayedPlusNowPlayingList

    /**
     * init schedules no reload itself; startFeed is reached only from the ticker, so loading
     * begins with startFeedImmediate or a changed METADATA event.
     */
    fun init(
            syncOnAllStreamsMetaData: Boolean? = null,
            player: Player2,
            factory: TracksFeedFactory<TR, TT>,
            feedProvider: FeedProvider<*>,
            defaultUpdateInterval: Long = 30000L,
            metaDataTitleAndArtistStructure: String? = "#ARTIST# - #TITLE#"
    ) {
        Logger.d(this, "init")
        defaultUpdateIntervalMs = defaultUpdateInterval
        this.player = player
        syncOnMetaData = syncOnAllStreamsMetaData
        this.factory = factory
        FeedConfig(loadingStrategy = LoadingStrategy.NETWORK_ONLY, feedProvider = feedProvider).also {
            initFeed(factory, it, feedProvider)
            feedConfig = it
            this.feedProvider = feedProvider
        }
        // A null structure falls back to the default artist-first format.
        this.metaDataTitleAndArtistStructure = metaDataTitleAndArtistStructure ?: "#ARTIST# - #TITLE#"
        player.addPlayerEventListener(this)
    }

    fun getFeed() = feed

    /**
     * Only METADATA events are handled. With "#ARTIST# - #TITLE#", "Band - Song!" gives artist
     * "Band" and title "Song". A structure lacking a tag uses index 0 for artist and 1 for title.
     */
    override fun playerEventReceived(evt: AIMPlayerEvent) {
        when (evt.event) {
            AIMPlayerEvent.PlayerEvent.METADATA -> {
                evt.data?.getString("metadata_title")?.also { md ->
                    val oldTitle = title
                    val oldArtist = artist
                    // Cleared before parsing so a part missing from this metadata does not keep
                    // the value from the previous track.
                    title = null
                    artist = null
                    val format = metaDataTitleAndArtistStructure.split(" - ")
                    val mdSplit = md.split(" - ")
                    val artistIndex = if (format.indexOf("#ARTIST#") != -1) format.indexOf("#ARTIST#") else 0
                    val titleIndex = if (format.indexOf("#TITLE#") != -1) format.indexOf("#TITLE#") else 1
                    // With two or more parts, an index past the end of mdSplit leaves that
                    // value null. This happens when the structure has more " - " parts than the metadata.
                    if (mdSplit.size >= 2) {
                        artist = mdSplit.getOrNull(artistIndex)?.trim()?.replace(stripRegex, "")
                        title = mdSplit.getOrNull(titleIndex)?.trim()?.replace(stripRegex, "")
                    } else {
                        // A single part becomes the artist when the artist index is 0, otherwise
                        // the title; the other value stays null.
                        if (mdSplit.isNotEmpty()) {
                            if (artistIndex == 0) {
                                artist = mdSplit[0].trim().replace(stripRegex, "")
                            } else {
                                title = mdSplit[0].trim().replace(stripRegex, "")
                            }
                        }
                    }

                    metadataTitleAndArtist.value = Pair(title ?: "", artist ?: "")

                    // Both values must change to trigger a reload: a new title by the same artist
                    // does not force one.
                    if (oldArtist != artist && oldTitle != title) {
                        startFeedImmediate()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Zero initial delay reloads at once, then repeats at the default interval until a resolved
     * result reschedules the ticker.
     */
    fun startFeedImmediate() {
        startTickerFeed(defaultUpdateIntervalMs, 0L)
    }

    /**
     * observeForever is not tied to a lifecycle, so each observer stays registered until the
     * matching stop method removes it.
     */
    fun startObservingCurrentNowPlaying(observer: Observer<TT?>) {
        currentNowPlaying.observeForever(observer)
    }

    fun startObservingRecentlyPlayedList(observer: Observer<List<TT>?>) {
        recentlyPlayedList.observeForever(observer)
    }

    fun startObservingRecentlyPlayedPlusNowPlayingList(observer: Observer<List<TT>?>) {
        recentlyPlayedPlusNowPlayingList.observeForever(observer)
    }

    fun stopObservingCurrentNowPlaying(observer: Observer<TT?>) {
        currentNowPlaying.removeObserver(observer)
    }

    fun stopObservingRecentlyPlayedList(observer: Observer<List<TT>?>) {
        recentlyPlayedList.removeObserver(observer)
    }

    fun stopObservingRecentlyPlayedPlusNowPlayingList(observer: Observer<List<TT>?>) {
        recentlyPlayedPlusNowPlayingList.removeObserver(observer)
    }

    /**
     * Stops only the current feed; a running ticker will still call startFeed on its next tick.
     */
    fun stopFeed() {
        feed?.stopFeed()
    }

    companion object {
    }
}
