package com.renvolia.framework.base.player

import playback.Bearer
import playback.PlayerEventListener

/**
 * A player: what it is playing through, and the listeners it tells of its events.
 */
interface Player2 {
    val currentBearer: Bearer?
    fun addPlayerEventListener(listener: PlayerEventListener)
    fun removePlayerEventListener(listener: PlayerEventListener)
}
