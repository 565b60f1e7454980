/*
 * Registers itself as a listener of the player when constructed and turns each player callback
 * into at most one event on a shared flow, using three flags to drop repeats. Position and length
 * are read from the player on every access, not stored. Each instance stays a listener until
 * release is called.
 */
package app.ads

import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.framework.base.player.Player2
import com.obleno.common.macro.PlayerCapabilities
import com.obleno.common.macro.PlayerState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import playback.PlayerEventListener
import shared.MediaPlayerState
import shared.MediaPlayerState.PlayerEvent

/**
 * The app's player as the ad SDK sees it: its playback changes become the SDK's player events
 * (play, resume after a pause, pause, buffering, end, error), and its position and length the
 * playhead and duration.
 */
class PlayerMediaState(private val player: Player2) : MediaPlayerState, PlayerEventListener {

    /**
     * Room for 16 events lets tryEmit below succeed without suspending while collectors lag; once
     * the buffer is full, tryEmit returns false and the event is lost, and with no collector the
     * event is dropped at once.
     */
    private val events = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = 16)
    private var started = false
    private var paused = false
    private var buffering = false

    override val playerEvents: Flow<PlayerEvent> = events
    /**
     * A negative position reads as no playhead.
     */
    override val currentPlayhead: Duration?
        get() = player.positionMs.takeIf { it >= 0 }?.milliseconds
    /**
     * A length of 0 or less reads as unknown.
     */
    override val currentDuration: Duration?
        get() = player.durationMs.takeIf { it > 0 }?.milliseconds
    override val playerCapabilities: List<PlayerCapabilities>? = null
    override val playerState: List<PlayerState>? = null
    // the app's player never changes its volume
    override val playerVolume: Float = 1f

    init {
        player.addPlayerEventListener(this)
    }

    fun release() = player.removePlayerEventListener(this)

    override fun playerEventReceived(evt: AIMPlayerEvent) {
        val event = when (evt.event) {
            AIMPlayerEvent.PlayerEvent.PLAYBACK -> playbackEvent(evt.playbackState)
            AIMPlayerEvent.PlayerEvent.COMPLETE -> PlayerEvent.Ended
            AIMPlayerEvent.PlayerEvent.ERROR ->
                PlayerEvent.Error(MediaPlayerState.PlayerError(evt.data?.get("error_code")?.toString()))
            else -> null
        } ?: return
        events.tryEmit(event)
    }

    /**
     * A change of playback state as an event: the first playing is a play, playing after a pause a
     * resume, after buffering the end of buffering; a state told again is none, and a stop (the SDK has no
     * stop event) is told as a pause, once, and starts over.
     */
    private fun playbackEvent(state: PlaybackState): PlayerEvent? = when (state) {
        PlaybackState.PLAYING -> when {
            // A first play wins over resume and buffering, so BUFFERING before the first PLAYING
            // still ends in Play, with all flags cleared.
            !started -> PlayerEvent.Play.also { started = true; paused = false; buffering = false }
            paused -> PlayerEvent.Resume.also { paused = false; buffering = false }
            buffering -> PlayerEvent.BufferingFinished.also { buffering = false }
            else -> null
        }
        PlaybackState.PAUSED -> if (paused) null else PlayerEvent.Pause.also { paused = true }
        PlaybackState.BUFFERING -> if (buffering) null else PlayerEvent.BufferingStart.also { buffering = true }
        else -> (if (started && !paused) PlayerEvent.Pause else null).also { started = false; paused = false; buffering = false }
    }
}
