/*
 * Contract for a sleep timer that is started with a duration, reports elapsed, remaining and
 * progress values, and notifies registered listeners.
 */
package app.sleeptimer

/**
 * Sleep timer
 */
interface SleepTimer2 {

    val isActive : Boolean

    val timeRemaining : Long
    val timeElapsed : Long
    val progress : Float
    val duration : Long
    fun update(timeMiS: Long)

    fun addSleepTimerEventListener(listener: SleepTimerListener)
    fun removeSleepTimerEventListener(listener: SleepTimerListener)

    fun start(durationMiS: Long)
    fun stop()

    fun cleanUp()

}
