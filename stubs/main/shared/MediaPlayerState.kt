package shared

import com.obleno.common.macro.PlayerCapabilities
import com.obleno.common.macro.PlayerState
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/**
 * Stand-in for the vendor ad SDK's media player state contract (the SDK is not served): what an app
 * tells the SDK of its own (content) player, its events as a flow and its current state.
 */
interface MediaPlayerState {
    val playerEvents: Flow<PlayerEvent>
    val currentPlayhead: Duration?
    val currentDuration: Duration?
    val playerCapabilities: List<PlayerCapabilities>?
    val playerState: List<PlayerState>?
    val playerVolume: Float?

    sealed class PlayerEvent {
        object Play : PlayerEvent()
        object Resume : PlayerEvent()
        object Pause : PlayerEvent()
        object BufferingStart : PlayerEvent()
        object BufferingFinished : PlayerEvent()
        object Ended : PlayerEvent()
        class Error(val error: PlayerError) : PlayerEvent()
    }

    class PlayerError(val message: String?)
}
