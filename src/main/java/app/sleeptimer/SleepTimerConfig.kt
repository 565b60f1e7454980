package app.sleeptimer

import com.renvolia.framework.base.player.Player2

/**
 * Sleep timer config base class
 *
 * @property player
 */
open class SleepTimerConfig(var player: Player2)
