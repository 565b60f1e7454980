/*
 * Drives playback of a list of playables through PlayerHelper and passes its events on to
 * listeners. play(list, index) clears the playable's failed flags, tells service listeners of a
 * new playable, and hands over to playSource. playSource picks the first source not marked failed:
 * a local file goes straight to the helper, while a stream source is expanded by PlaylistHelper
 * and its items are played one after another. Each failure marks the source failed and moves on,
 * and stop runs once no source is left. playerEventReceived handles helper events first (locks,
 * progress ticks, saved positions, retry on error, auto-advance) and then forwards them.
 */
package com.renvolia.framework.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.wakelock.WifiWakeLockFactory
import app.wakelock.WifiWakeLockHolder
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import bearer.IPBearer
import com.google.android.gms.cast.CastMediaControlIntent
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.framework.base.player.AIMPlayerEvent.PlayerEvent
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.base.player.SourceType
import com.renvolia.framework.player.common.mediasession.MediaSessionHandler
import com.renvolia.framework.player.common.playlist.PlaylistHelper
import com.renvolia.framework.player.exo.common.ExoContextHolder
import com.renvolia.framework.player.exo.common.PlayerHelper
import java.lang.ref.WeakReference
import logging.Logger
import media.PlaybackProgressProvider
import media.Playlist
import media.ProgressCallback
import media.Source
import playback.Bearer
import playback.LocalSource
import playback.Playable
import playback.PlaybackSource
import playback.PlayerEventListener
import playback.PlayerListener
import playback.UriBearer
import playback.UrlBearer

/**
 * The app's player: plays a list of playables through ExoPlayer ([PlayerHelper]). A playable plays
 * from the first of its sources that has not failed; a stream source's url is read as a playlist
 * (m3u, pls) and its streams are tried in turn, then the next source. While it plays, the player
 * holds a wake lock and a Wi-Fi lock, keeps [PlayerService] (the media notification) going, and tells
 * its progress every second; positions of sources that keep them are remembered. Cast devices on the
 * network are looked for through the media router once discovery starts.
 */
object Player : Player2, PlaybackProgressProvider, PlayerEventListener {

    /**
     * Period of the progress tick. It is also the margin before the end within which a saved
     * position is reset to 0.
     */
    private const val PROGRESS_INTERVAL_MS = 1000L
    /**
     * Step used by seekForward and seekBackward.
     */
    private const val SEEK_STEP_MS = 30_000L
    /**
     * SharedPreferences file holding saved positions, keyed by stream url.
     */
    private const val POSITIONS = "player_positions"

    /**
     * Holds the application context from init weakly, so this singleton does not keep it
     * reachable.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Falls back to ExoContextHolder when init has not run or the reference was cleared. Any
     * exception thrown there yields null.
     */
    private val context: Context?
        get() = contextRef?.get() ?: runCatching { ExoContextHolder.context.get() }.getOrNull()

    /**
     * Created on first use. It registers this object at once, so every helper event comes back
     * through playerEventReceived.
     */
    private val helper: PlayerHelper by lazy { PlayerHelper().also { it.addPlayerEventListener(this) } }
    private val playlistHelper = PlaylistHelper()
    private var locks: WifiWakeLockHolder? = null

    /**
     * Insertion-ordered sets: a listener added twice is notified once, in the order it was first
     * added.
     */
    private val eventListeners = LinkedHashSet<PlayerEventListener>()
    private val serviceListeners = LinkedHashSet<PlayerListener>()
    private val progressCallbacks = LinkedHashSet<ProgressCallback>()
    /**
     * Main-looper handler for progress ticks. It is also used to defer retries and auto-advance
     * until after the helper's callback has returned.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The list given to the last play call, and the position in it. An index of -1 means nothing
     * has been played since init.
     */
    private var playables: List<Playable> = emptyList()
    private var index = -1

    /**
     * Set by play, which tells service listeners of each change, and cleared by init.
     */
    override var currentService: Playable? = null
        private set
    override var currentSource: PlaybackSource? = null
        private set

    /** Makes the player ready to play in the app's [context], with nothing played yet. */
    fun init(context: Context) {
        // Everything is reset here, so calling init again drops the current list and index and
        // creates a new lock holder.
        contextRef = WeakReference(context.applicationContext)
        playables = emptyList()
        index = -1
        currentService = null
        currentSource = null
        MediaSessionHandler.init(context.applicationContext)
        locks = WifiWakeLockFactory(WeakReference(context.applicationContext), "player_wifi_lock", "player_wake_lock").create()
    }

    override val currentBearer: Bearer?
        get() = helper.bearer

    /**
     * Reports STOPPED whenever no playable has been chosen, whatever state the helper is in.
     */
    override val playbackState: PlaybackState
        get() = if (currentService == null) PlaybackState.STOPPED else helper.playbackState

    override val positionMs: Long
        get() = helper.positionMs

    override val durationMs: Long
        get() = helper.durationMs

    /**
     * Whole percent of the duration, e.g. 45 000 ms of 180 000 ms gives 25.
     */
    override val progress: Int
        get() = percent(positionMs, durationMs)

    override val bufferProgress: Int
        get() = helper.bufferProgress

    override val progressProvider: PlaybackProgressProvider
        get() = this

    override fun play() {
        // Resumes the bearer the helper has loaded. With nothing loaded but a list already played,
        // it restarts the item at index from its sources. Before any play(list, index) it does
        // nothing.
        if (helper.bearer != null) helper.play() else if (index >= 0) play(playables, index)
    }

    override fun play(playables: List<Playable>, index: Int) {
        // An out-of-range index is ignored and leaves the current state untouched.
        val playable = playables.getOrNull(index) ?: return
        // Clearing the failed flags lets sources that failed last time be tried again.
        playable.sources.forEach { it.failed = false }
        this.playables = playables
        this.index = index
        // Listeners are told only when the playable changes; replaying an equal playable notifies
        // no one.
        if (currentService != playable) {
            currentService = playable
            serviceListeners.toList().forEach { it.onServiceChanged(playable) }
        }
        playSource(playable)
        // Starts PlayerService so the media notification is shown. This is skipped when no context
        // is available.
        context?.let { it.startService(Intent(it, PlayerService::class.java)) }
    }

    private fun playSource(playable: Playable) {
        // Sources are tried in list order. failSource marks one failed and comes back here for the
        // next.
        val source = playable.sources.firstOrNull { !it.failed }
        if (source == null) {
            Logger.e(this, "No source left to play ${playable.title}")
            stop()
            return
        }
        // Source listeners are told only when the chosen source changes.
        if (currentSource != source) {
            currentSource = source
            serviceListeners.toList().forEach { it.onSourceChanged(source) }
        }
        // Saved position for this playable, or 0 when it keeps none.
        val start = getStartPositionForService(playable)
        when (source) {
            is LocalSource -> helper.init(context, UriBearer(source.uri, source.mimeType), source, playable, start, true)
            is Source -> {
                // The high-quality stream is preferred. A source with neither stream fails at
                // once.
                val stream = source.hqStream ?: source.lqStream ?: return failSource(playable, source)
                // The playlist is built asynchronously, so the callback may arrive after another
                // source or playable has been chosen.
                playlistHelper.generatePlaylistForStream(stream, source, object : PlaylistHelper.PlaylistCallback {
                    override fun onComplete(playlist: Playlist?, error: Throwable?) {
                        // A result for a source that is no longer current is dropped, so a late
                        // callback can't restart playback.
                        if (currentSource !== source) return
                        // With no playlist the source fails. Otherwise the playlist's next item is
                        // played from the saved start.
                        if (playlist == null) failSource(playable, source) else playNextItem(playable, source, start)
                    }
                }, null, null)
            }
            else -> failSource(playable, source)
        }
    }

    private fun playNextItem(playable: Playable, source: Source, start: Long) {
        // Each call takes the following item of the generated playlist. When the items run out,
        // the source fails and the next source is tried.
        val item = playlistHelper.getNextItem() ?: return failSource(playable, source)
        // IP sources get an IPBearer whose delay is the "stream_track_feed_delay" extra, read as
        // any Number and 0 when absent. Other source types get a plain UrlBearer.
        val bearer = if (source.sourceType == SourceType.IP) {
            IPBearer(item.mediaUrl, item.mimeType, item.extras, (item.extras?.get("stream_track_feed_delay") as? Number)?.toLong() ?: 0L)
        } else {
            UrlBearer(item.mediaUrl, item.mimeType, item.extras)
        }
        helper.init(bearer, source, playable, start, true)
    }

    private fun failSource(playable: Playable, source: PlaybackSource) {
        source.failed = true
        // When the playable reports hasFailed, playback stops. Otherwise playSource picks the next
        // source not marked failed.
        if (playable.hasFailed()) {
            Logger.e(this, "All sources of ${playable.title} failed")
            stop()
        } else {
            playSource(playable)
        }
    }

    override fun pause() = helper.pause()

    override fun stop() {
        // The position is saved first, before the helper is stopped.
        keepPosition()
        helper.stop()
        stopProgress()
        // Releases the wake and Wi-Fi locks.
        locks?.lock(false)
        // Listeners are told STOPPED directly. PlayerService reacts by cancelling its notification
        // and stopping itself.
        dispatch(PlayerEvent.PLAYBACK, PlaybackState.STOPPED)
    }

    override fun seekTo(positionMs: Long) = helper.seekTo(positionMs)

    override fun seekForward() = helper.seekTo(positionMs + SEEK_STEP_MS)

    /**
     * Clamped at 0, e.g. at 20 s a step back lands on 0 rather than -10 s.
     */
    override fun seekBackward() = helper.seekTo((positionMs - SEEK_STEP_MS).coerceAtLeast(0L))

    override fun skipForward() {
        if (hasNext()) play(playables, index + 1)
    }

    override fun skipBackward() {
        if (hasPrevious()) play(playables, index - 1)
    }

    /**
     * True only after a play call and when a later item exists, e.g. index 2 of 3 items has no
     * next.
     */
    override fun hasNext() = index >= 0 && index < playables.size - 1

    override fun hasPrevious() = index > 0

    /** The routes to Cast devices (the default receiver), which the media router looks for. */
    val remoteRouteSelector: MediaRouteSelector by lazy {
        MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            .build()
    }

    override val isRemoteRouteAvailable: Boolean
        get() = context?.let { remoteRouteAvailable(MediaRouter.getInstance(it)) } ?: false

    /**
     * The last availability told to listeners. routesChanged dispatches only when this value
     * flips.
     */
    private var remoteRoutePresent = false
    private var mediaRouter: MediaRouter? = null

    private fun remoteRouteAvailable(router: MediaRouter) =
        router.isRouteAvailable(remoteRouteSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE)

    /** A Cast device coming or going is told as CAST_DEVICES_PRESENT / NO_CAST_DEVICES_PRESENT. */
    private val routeCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = routesChanged(router)
        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) = routesChanged(router)
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) = routesChanged(router)
    }

    private fun routesChanged(router: MediaRouter) {
        // Any added, removed or changed route re-checks for a non-default Cast route.
        val present = remoteRouteAvailable(router)
        if (present == remoteRoutePresent) return
        remoteRoutePresent = present
        // The current playback state is passed along with the event unchanged.
        dispatch(if (present) PlayerEvent.CAST_DEVICES_PRESENT else PlayerEvent.NO_CAST_DEVICES_PRESENT, playbackState)
    }

    override fun startRemoteRouteDiscovery() {
        // the media router holds its instances weakly: kept here so its callback stays registered
        val router = MediaRouter.getInstance(context ?: return).also { mediaRouter = it }
        // Records the availability at the start, so only later changes are dispatched.
        remoteRoutePresent = remoteRouteAvailable(router)
        router.addCallback(remoteRouteSelector, routeCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
    }

    /**
     * Reads the stored position for the playable's key. It is 0 when there is no key, no context
     * or nothing stored.
     */
    override fun getStartPositionForService(playable: Playable): Long =
        positionKey(playable)?.let { key -> context?.getSharedPreferences(POSITIONS, Context.MODE_PRIVATE)?.getLong(key, 0L) } ?: 0L

    /**
     * The key is the url of the HQ stream of the first stream Source, and exists only when that
     * stream keeps its position. Local-only playables and sources without an HQ stream have no
     * key.
     */
    private fun positionKey(playable: Playable?): String? =
        playable?.sources?.filterIsInstance<Source>()?.firstOrNull()?.hqStream
            ?.takeIf { it.shouldPersistPlaybackPosition() }?.mediaUrl

    private fun keepPosition() {
        // Nothing is saved for a playable without a key.
        val key = positionKey(currentService) ?: return
        val position = positionMs
        val duration = durationMs
        // A negative position means none is known, so the stored value is left as it was.
        if (position < 0) return
        // an episode heard to the end starts from the beginning next time
        val kept = if (duration > 0 && position >= duration - PROGRESS_INTERVAL_MS) 0L else position
        // Each playable has one stored value, overwritten on every save. apply writes it
        // asynchronously.
        context?.getSharedPreferences(POSITIONS, Context.MODE_PRIVATE)?.edit()?.putLong(key, kept)?.apply()
    }

    override fun addPlayerEventListener(listener: PlayerEventListener) {
        eventListeners.add(listener)
    }

    override fun removePlayerEventListener(listener: PlayerEventListener) {
        eventListeners.remove(listener)
    }

    override fun addServiceChangeListener(listener: PlayerListener) {
        serviceListeners.add(listener)
    }

    override fun removeServiceChangeListener(listener: PlayerListener) {
        serviceListeners.remove(listener)
    }

    override fun addProgressCallback(callback: ProgressCallback) {
        progressCallbacks.add(callback)
    }

    override fun removeProgressCallback(callback: ProgressCallback) {
        progressCallbacks.remove(callback)
    }

    /** The events of [PlayerHelper]: a stream that fails is followed by the next one. */
    override fun playerEventReceived(evt: AIMPlayerEvent) {
        when (evt.event) {
            PlayerEvent.PLAYBACK -> {
                // Buffering counts as playing for the locks, so they stay held while the stream
                // refills.
                val playing = evt.playbackState == PlaybackState.PLAYING || evt.playbackState == PlaybackState.BUFFERING
                locks?.lock(playing)
                // Progress ticks run only while PLAYING. Pausing also saves the position.
                if (evt.playbackState == PlaybackState.PLAYING) startProgress() else {
                    stopProgress()
                    if (evt.playbackState == PlaybackState.PAUSED) keepPosition()
                }
            }
            // On a helper error for a stream source, the next playlist item is tried from 0 once
            // this callback returns, unless the source has changed meanwhile. When the items run
            // out, playNextItem fails the source.
            PlayerEvent.ERROR -> {
                val playable = currentService
                val source = currentSource
                if (playable != null && source is Source) {
                    handler.post { if (currentSource === source) playNextItem(playable, source, 0L) }
                }
            }
            PlayerEvent.COMPLETE -> {
                // A completed item saves its position, which keepPosition resets to 0 near the
                // end. If a next item exists, the handler then skips to it.
                keepPosition()
                if (hasNext()) handler.post { skipForward() }
            }
            else -> Unit
        }
        // Listeners get the event after the player's own handling. The set is copied first, so a
        // listener may unregister while being called.
        eventListeners.toList().forEach { it.playerEventReceived(evt) }
    }

    private fun dispatch(event: PlayerEvent, state: PlaybackState, data: Bundle? = null) {
        // Events built here carry this player as sender and the current source's type, which is
        // null when there is no source.
        val evt = AIMPlayerEvent(this, event, state, currentSource?.sourceType, data)
        eventListeners.toList().forEach { it.playerEventReceived(evt) }
    }

    /**
     * Runs on the main looper. It reports the position to the progress callbacks and as a PROGRESS
     * event, then reschedules itself every second until stopProgress removes it.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            val position = positionMs
            val duration = durationMs
            val percent = percent(position, duration)
            val live = currentSource?.sourceType == SourceType.IP
            progressCallbacks.toList().forEach {
                // IP sources pass the helper's window start time; other sources pass -1.
                it.onProgressUpdated(if (live) helper.windowStartTime else -1L, position, duration, percent)
            }
            dispatch(PlayerEvent.PROGRESS, PlaybackState.PLAYING, Bundle().apply {
                putInt("progress", percent)
                putInt("buffer_progress", bufferProgress)
            })
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private fun startProgress() {
        // Removing any pending tick first keeps a single tick chain when PLAYING arrives
        // repeatedly.
        handler.removeCallbacks(progressTick)
        handler.post(progressTick)
    }

    private fun stopProgress() = handler.removeCallbacks(progressTick)

    private fun percent(position: Long, duration: Long) =
        if (position < 0 || duration <= 0) 0 else (position * 100 / duration).toInt().coerceIn(0, 100)
}
