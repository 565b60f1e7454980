/*
 * Puts either an AdPlayer or a MediaPlayerState behind one player API. Commands such as load,
 * play, seek and surface calls go only to the AdPlayer, so they do nothing when there is none.
 * Queries read both sources, and each getter has its own priority. With a MediaPlayerState, a
 * coroutine collects player events, stores the last one, updates a playing flag and fans each
 * event out to the ProxyListener wrappers; with an AdPlayer, the wrappers are registered on the
 * player itself. release stops whichever source drives the proxy.
 */
package ads.integrator

import android.view.Surface
import com.ad.core.adBaseManager.AdEvent
import com.obleno.common.AdPlayer
import com.obleno.common.Utils
import com.obleno.common.macro.PlayerCapabilities
import com.obleno.common.macro.PlayerState
import com.obleno.common.video.AdVideoState
import com.obleno.core.proxy.PlayerType
import com.google.android.gms.common.util.VisibleForTesting
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.ProxyListener
import shared.MediaPlayerState

class AdPlayerProxy {

    /**
     * Both sources may be given here, but the collecting coroutine starts only when
     * mediaPlayerState is non-null. Its Job is kept so release can cancel it.
     */
    constructor(
        adPlayer: AdPlayer?,
        mediaPlayerState: MediaPlayerState?,
        coroutineDispatcher: CoroutineDispatcher,
    )  {
        this.adPlayer = adPlayer
        this.mediaPlayerState = mediaPlayerState
        mediaPlayerState?.let {
            job = CoroutineScope(coroutineDispatcher).launch {
                mediaPlayerState.playerEvents.collect {
                    // lastState is stored before listeners run, so getErrorEventType already sees
                    // an Error event while they handle it.
                    lastState = it
                    processPlayerEvents(it)
                }
            }
        }
    }

    internal val adPlayer: AdPlayer?
    internal val mediaPlayerState: MediaPlayerState?
    @VisibleForTesting
    internal val proxyListeners: CopyOnWriteArrayList<ProxyListener> =
        CopyOnWriteArrayList()
    /**
     * Written only by processPlayerEvents, so it stays false for a proxy without a
     * MediaPlayerState.
     */
    private val playing: AtomicBoolean = AtomicBoolean(false)
    /**
     * A random id per proxy, passed into every ProxyListener it creates.
     */
    val instanceId: String = UUID.randomUUID().toString()
    @VisibleForTesting
    internal var job: Job? = null

    @VisibleForTesting
    internal var lastState: MediaPlayerState.PlayerEvent? = null


    constructor(
        adPlayer: AdPlayer,
        coroutineDispatcher: CoroutineDispatcher = try {
            Dispatchers.Main.immediate
        } catch (e: Exception) {
            Dispatchers.Main
        },
    ) : this(adPlayer, null, coroutineDispatcher)

    constructor(
        mediaPlayerState: MediaPlayerState,
        coroutineDispatcher: CoroutineDispatcher = try {
            Dispatchers.Main.immediate
        } catch (e: Exception) {
            Dispatchers.Main
        },
    ) : this(null, mediaPlayerState, coroutineDispatcher)

    fun addListener(listener: PlayerListener, forUrl: List<String> = emptyList()) {
        // Listeners are matched by equality of the wrapped PlayerListener, so adding the same one
        // twice does nothing.
        if (proxyListeners.any { it.listener == listener }) return
        val type = if (mediaPlayerState != null) {
            PlayerType.MEDIA_PLAYER_STATE
        } else {
            PlayerType.AD_PLAYER
        }
        val proxyListener =
            ProxyListener(
                listener,
                type,
                forUrl,
                instanceId
            )
        proxyListeners.add(proxyListener)
        // With only a MediaPlayerState, the wrapper is reached through processPlayerEvents
        // instead.
        adPlayer?.addListener(proxyListener)
    }

    fun clearVideoSurface(surface: Surface) {
        adPlayer?.clearVideoSurface(surface)
    }

    fun dequeue(index: Int) {
        adPlayer?.dequeue(index)
    }

    fun enqueue(url: String, index: Int) {
        adPlayer?.enqueue(url, index)
    }

    fun getCacheAssetsHint(): Boolean {
        return adPlayer?.cacheAssetsHint ?: false
    }

    /**
     * Builds "player/version package/sdkVersion"; without an AdPlayer this is
     * "mediaPlayerStatePlayer/X pkg/X", where X is the app's version name. It is "unknown" while
     * AdSdk has no context.
     */
    fun getClientUA(): String {
        val sdkKey = AdSdk.applicationContext?.packageName ?: "unknown"
        val sdkVersion: String =
            AdSdk.applicationContext?.let { Utils.getPackageVersionName(it) } ?: "unknown"
        val adPlayerName = adPlayer?.name ?: "mediaPlayerStatePlayer"
        val adPlayerVersion = adPlayer?.version ?: sdkVersion
        return "$adPlayerName/$adPlayerVersion $sdkKey/$sdkVersion"
    }

    fun getCurrentPlayHeadWithDurationCap(): Double {
        val duration = getDuration()
        // The playhead is clamped to the duration, e.g. 31.2 s with a 30.0 s duration gives 30.0.
        // An unknown or zero duration gives 0.0.
        return if (duration <= 0.0) 0.0 else getCurrentTime().coerceIn(0.0, duration)
    }

    fun getCurrentTime(): Double {
        // The MediaPlayerState playhead wins over the AdPlayer; whole milliseconds become seconds,
        // e.g. 1500 ms gives 1.5.
        return mediaPlayerState?.currentPlayhead?.let { playHead ->
            val ms  = playHead.inWholeMilliseconds.toDouble()
            ms / 1000
        } ?: adPlayer?.currentTime ?: 0.0
    }

    fun getDuration(): Double {
        // Unlike getCurrentTime, the AdPlayer duration is checked first here.
        return adPlayer?.duration ?: mediaPlayerState?.currentDuration?.let { playHead ->
            val ms  = playHead.inWholeMilliseconds.toDouble()
            ms / 1000
        } ?: 0.0
    }

    fun getEnqueueEnabledHint(): Boolean {
        // Defaults to true when there is no AdPlayer.
        return adPlayer?.enqueueEnabledHint ?: true
    }

    fun getErrorEventType(): AdEvent.Type {
        // A FAILED AdPlayer is checked before the last media event; anything else falls back to
        // Other.Error.
        if (adPlayer?.status() == AdPlayer.Status.FAILED)
            return AdEvent.Type.State.Error
        if (lastState is MediaPlayerState.PlayerEvent.Error)
            return   AdEvent.Type.State.Error
        return AdEvent.Type.Other.Error
    }

    fun getPlayerCapabilities(): List<PlayerCapabilities>? {
        return adPlayer?.playerCapabilities ?: mediaPlayerState?.playerCapabilities
    }

    fun getPlayerState(): List<PlayerState>? {
        return adPlayer?.playerState ?: mediaPlayerState?.playerState
    }

    fun getVolume(): Float {
        return adPlayer?.volume ?: mediaPlayerState?.playerVolume ?: 0f
    }

    fun isBufferingWhilePaused(): Boolean {
        return adPlayer?.isBufferingWhilePaused() ?: false
    }

    fun isPlaying(): Boolean {
        // With a MediaPlayerState only the event-driven flag counts; otherwise the AdPlayer status
        // must be PLAYING.
        return mediaPlayerState?.let { playing.get() } ?: (adPlayer?.status() == AdPlayer.Status.PLAYING)
    }

    fun load(url: String) {
        adPlayer?.load(url)
    }

    fun pause() {
        adPlayer?.pause()
    }

    fun play() {
        adPlayer?.play()
    }

    fun release() {
        // When both sources are set, only the event job is cancelled and the AdPlayer is not
        // released.
        if (mediaPlayerState != null) {
            job?.cancel()
        } else {
            adPlayer?.release()
        }
    }

    fun removeListener(listener: PlayerListener) {
        proxyListeners.indexOfFirst { it.listener == listener }.let {
            // -1 means the listener was never added, so nothing is removed.
            if (it == -1) return
            val proxyListener = proxyListeners.removeAt(it)
            adPlayer?.removeListener(proxyListener)
        }
    }

    fun reset() {
        adPlayer?.reset()
    }

    fun seekTo(position: Double) {
        adPlayer?.seekTo(position)
    }

    fun seekToTrackEnd() {
        adPlayer?.seekToTrackEnd()
    }

    fun setVideoState(videoState: AdVideoState?) {
        adPlayer?.videoState = videoState
    }

    fun setVideoSurface(surface: Surface) {
        adPlayer?.setVideoSurface(surface)
    }

   // Tracks the playing flag from media player events, then forwards the event to every listener
   private fun processPlayerEvents(playerEvent: MediaPlayerState.PlayerEvent) {

        when(playerEvent) {
            is MediaPlayerState.PlayerEvent.Play,
                is MediaPlayerState.PlayerEvent.Resume -> {
                    playing.set(true)
                }

            is MediaPlayerState.PlayerEvent.Pause -> {
                playing.set(false)
            }
            else -> {}
        }

        // Listeners run after the flag is updated, so isPlaying inside a Play or Pause callback
        // already reflects that event.
        proxyListeners.forEach {
            it.processPlayerEvents(playerEvent)
        }

    }
}
