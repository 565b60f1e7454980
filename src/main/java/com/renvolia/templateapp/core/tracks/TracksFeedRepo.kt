/*
 * Keeps a single TracksFeedHelper, which init restarts for a station feature and clearDown stops.
 * It polls that feature's tracks feed, parses each response with Gson into NowPlaying entries, and
 * serves the current and recent tracks as plain values or LiveData. Separately, it follows the
 * player during a track preview. trackPreviewDidStartWhileStationWasPlaying records the playing
 * station and adds a listener. When the preview completes, or stops or pauses after it has played,
 * the listener removes itself and plays the recorded station again.
 */
package com.renvolia.templateapp.core.tracks

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.feed.FeedConfig as HttpFeedConfig
import app.feed.HttpFeedProvider
import com.google.gson.Gson
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.feed.tracks.TracksFeed
import com.renvolia.framework.feed.tracks.TracksFeedFactory
import com.renvolia.framework.feed.tracks.TracksFeedHelper
import com.renvolia.templateapp.core.applyDynamicParameters
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.FeedProvider
import feed.HandlerResult
import feed.ProviderResult
import logging.Logger
import playback.Playable
import playback.PlayerEventListener

/**
 * The station's now playing and recently played tracks, from its tracks feed, polled by
 * [TracksFeedHelper] as the tracks change.
 */
object TracksFeedRepo {

    private class NowPlayingFeed(config: FeedConfig) : TracksFeed<NowPlayingResponse>(config) {
        /**
         * Reads the body as UTF-8, the default for Kotlin's reader, into a NowPlayingResponse.
         * Keys missing from the JSON leave their fields null, and malformed JSON makes Gson throw.
         */
        override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<NowPlayingResponse>) =
            handlerResult.apply { data = Gson().fromJson(providerResult.inputStream.reader(), NowPlayingResponse::class.java) }
    }

    private object NowPlayingFeedFactory : TracksFeedFactory<NowPlayingResponse, NowPlaying> {
        /**
         * Keeps the loading strategy and bundled resource of the config it is given, but uses the
         * provider passed alongside it.
         */
        override fun create(feedConfig: FeedConfig, feedProvider: FeedProvider<*>): TracksFeed<NowPlayingResponse> =
            NowPlayingFeed(FeedConfig(feedProvider, feedConfig.loadingStrategy, feedConfig.bundledResourceDescriptor))
    }

    private var helper = TracksFeedHelper<NowPlayingResponse, NowPlaying>()

    /** Starts polling the tracks feed of [feature], following what [player] plays. */
    fun init(feature: Startup.Station.Feature, player: Player2) {
        Logger.d(this, "init")
        // Clears down first, so a second init stops the previous feed. A feature without a url
        // then returns with nothing polling.
        helper.clearDown()
        val url = feature.url ?: return
        helper.init(
            player = player,
            factory = NowPlayingFeedFactory,
            feedProvider = HttpFeedProvider(HttpFeedConfig("${feature.title} : TracksFeed", url.applyDynamicParameters(), cache = false))
        )
        helper.startFeedImmediate()
    }

    fun clearDown() = helper.clearDown()

    /**
     * The JvmName gives this getter its own JVM name, because getCurrentNowPlaying() below already
     * takes the name Kotlin would give it.
     */
    @get:JvmName("currentNowPlayingValue")
    val currentNowPlaying: NowPlaying?
        get() = helper.getCurrentNowPlaying()

    fun getCurrentNowPlaying(): NowPlaying? = helper.getCurrentNowPlaying()

    val recentlyPlayedList: List<NowPlaying>
        get() = helper.getRecentlyPlayedList()

    val recentlyPlayedPlusNowPlayingList: List<NowPlaying>
        get() = helper.getRecentlyPlayedPlusNowPlayingList()

    /** The recently played tracks with now playing on top, as they change (null once cleared down). */
    @Suppress("UNCHECKED_CAST")
    val recentlyPlayedPlusNowPlayingObservableList: LiveData<List<NowPlaying>>
        get() = helper.getRecentlyPlayedPlusNowPlayingObservableList() as LiveData<List<NowPlaying>>

    fun startObservingCurrentNowPlaying(observer: Observer<NowPlaying?>) = helper.startObservingCurrentNowPlaying(observer)

    fun stopObservingCurrentNowPlaying(observer: Observer<NowPlaying?>) = helper.stopObservingCurrentNowPlaying(observer)

    // ----------------------------------------------
    // Track preview: the station pauses while a preview plays, and plays again after it
    // ----------------------------------------------

    private var stationToResume: Playable? = null
    /**
     * Non-null only while a preview is awaited. The listener ignores every event while it is null.
     */
    private var previewPlayer: Player2? = null
    /**
     * Set once the preview reports PLAYING. Only after that do STOPPED or PAUSED count as the end
     * of the preview.
     */
    private var previewStarted = false

    /** A track preview is starting on [player] in place of the station it plays: the station plays again when the preview ends or stops. */
    fun trackPreviewDidStartWhileStationWasPlaying(player: Player2 = com.renvolia.framework.player.Player) {
        // Drops any earlier wait first, taking the listener off its player and resetting
        // previewStarted, so only one wait is live at a time.
        stopWaitingForPreview()
        // Must run while the station is still current, because whatever currentService holds here
        // is what gets played again.
        stationToResume = player.currentService
        previewPlayer = player.also { it.addPlayerEventListener(previewListener) }
    }

    /**
     * Leaves stationToResume in place. That value is harmless, because the listener returns early
     * once previewPlayer is null.
     */
    private fun stopWaitingForPreview() {
        previewPlayer?.removePlayerEventListener(previewListener)
        previewPlayer = null
        previewStarted = false
    }

    private val previewListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: AIMPlayerEvent) {
            val player = previewPlayer ?: return
            val service = player.currentService
            // Before the preview starts, the station is still current, so the wait goes on. For
            // example, service equal to stationToResume with previewStarted false keeps waiting,
            // while any other service, or a preview that already played, ends it.
            if (service !is TrackPreview) {
                // something other than a preview was chosen since: nothing to resume
                if (previewStarted || service != stationToResume) stopWaitingForPreview()
                return
            }
            val state = evt.playbackState
            when {
                // Events before this point are ignored, so a STOPPED or PAUSED that arrives before
                // the preview has played does not bring the station back.
                evt.event == AIMPlayerEvent.PlayerEvent.PLAYBACK && state == AIMPlayerEvent.PlaybackState.PLAYING -> previewStarted = true
                // COMPLETE ends the wait even when PLAYING was never seen.
                evt.event == AIMPlayerEvent.PlayerEvent.COMPLETE || (previewStarted && evt.event == AIMPlayerEvent.PlayerEvent.PLAYBACK &&
                        (state == AIMPlayerEvent.PlaybackState.STOPPED || state == AIMPlayerEvent.PlaybackState.PAUSED)) -> {
                    val station = stationToResume
                    // The wait ends before play is called, so the station's own playback events
                    // find previewPlayer null and are ignored.
                    stopWaitingForPreview()
                    stationToResume = null
                    Logger.d(this@TracksFeedRepo, "preview ended: resuming ${station?.title}")
                    // Plays the station as a one-item list starting at index 0. If no station was
                    // recorded, nothing is played.
                    station?.let { player.play(listOf(it), 0) }
                }
            }
        }
    }
}
