package app.sleeptimer

import com.renvolia.framework.base.player.sleeptimer.AIMSleepTimerEvent

/**
 * Implementations receive both discrete start/stop/progress events and periodic remaining/elapsed
 * time updates.
 */
interface SleepTimerListener {

    /**
     * Sleep timer event received
     *
     * @param evt
     */
    fun sleepTimerEventReceived(evt: AIMSleepTimerEvent)

    /**
     * Sleep timer time updated
     *
     * @param timeRemainingMiS
     * @param timeElapsedMiS
     */
    fun timeUpdated(timeRemainingMiS: Long, timeElapsedMiS: Long)

}
