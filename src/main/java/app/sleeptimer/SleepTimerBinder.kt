/*
 * Abstract Binder that also implements SleepTimer2, so a bound service can hand clients a timer
 * object through its binder. Subclasses supply all timer behaviour and hold a typed
 * SleepTimerConfig, which carries a Player2.
 */
package app.sleeptimer

import android.os.Binder

/**
 * Sleep Timer Binder
 */
abstract class SleepTimerBinder<STConfig : SleepTimerConfig> : Binder(), SleepTimer2 {
    abstract var config: STConfig

    override abstract val duration: Long

    override abstract fun update(timeMiS: Long)

    abstract override val timeElapsed: Long

    override abstract val timeRemaining: Long

    override abstract val progress: Float

    override abstract val isActive: Boolean

    override abstract fun addSleepTimerEventListener(listener: SleepTimerListener)

    override abstract fun removeSleepTimerEventListener(listener: SleepTimerListener)

    override abstract fun start(durationMiS: Long)

    override abstract fun stop()

    override abstract fun cleanUp()
}
