package listeners

import ads.integrator.PlayerListener
import com.obleno.common.AdPlayer
import com.obleno.core.proxy.PlayerType
import shared.MediaPlayerState

/**
 * Stand-in for the vendor ad SDK's player listener wrapper (the SDK is not served): it hands the
 * media player state's events to the wrapped listener as its callbacks.
 */
class ProxyListener(
    val listener: PlayerListener,
    val type: PlayerType,
    val forUrl: List<String>,
    val instanceId: String
) : AdPlayer.Listener {

    fun processPlayerEvents(event: MediaPlayerState.PlayerEvent) {
        when (event) {
            MediaPlayerState.PlayerEvent.Play -> listener.onPlay()
            MediaPlayerState.PlayerEvent.Resume -> listener.onResume()
            MediaPlayerState.PlayerEvent.Pause -> listener.onPause()
            MediaPlayerState.PlayerEvent.BufferingStart -> listener.onBuffering()
            MediaPlayerState.PlayerEvent.BufferingFinished -> listener.onBufferingFinished()
            MediaPlayerState.PlayerEvent.Ended -> listener.onEnded()
            is MediaPlayerState.PlayerEvent.Error -> listener.onError(forUrl.firstOrNull(), event.error)
        }
    }
}
