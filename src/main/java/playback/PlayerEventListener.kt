/*
 * One callback for each AIMPlayerEvent; ProgressCallback and PlaybackToggle build on it.
 */
package playback

import com.renvolia.framework.base.player.AIMPlayerEvent

/**
 * Told of each event of a player.
 */
interface PlayerEventListener {
    fun playerEventReceived(evt: AIMPlayerEvent)
}
