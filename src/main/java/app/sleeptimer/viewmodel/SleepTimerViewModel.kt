/*
 * Exposes a SleepTimer2 to the UI as LiveData. init takes a snapshot of the timer's state and then
 * registers the model as a listener, so later events and time updates keep the LiveData current.
 * Times are published both raw and as text from DateUtils.formatElapsedTime. Start, stop, update
 * and listener calls are forwarded to the timer and are ignored until init has run. onCleared
 * unregisters the model.
 */
package app.sleeptimer.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import app.sleeptimer.SleepTimer2
import app.sleeptimer.SleepTimerListener
import com.renvolia.framework.base.player.sleeptimer.AIMSleepTimerEvent

class SleepTimerViewModel : BaseViewModel(), SleepTimerListener {

    private var sleepTimer: SleepTimer2? = null

    var active: MutableLiveData<Boolean> = MutableLiveData()

    var progress: MutableLiveData<Float> = MutableLiveData()

    var timeRemainingMs: MutableLiveData<Long> = MutableLiveData()
    var timeRemaining: MutableLiveData<String> = MutableLiveData()

    var timeElapsedMs: MutableLiveData<Long> = MutableLiveData()
    var timeElapsed: MutableLiveData<String> = MutableLiveData()

    fun addSleepTimerEventListener(listener: SleepTimerListener) {
        sleepTimer?.addSleepTimerEventListener(listener)
    }

    fun init(sleepTimer: SleepTimer2) {
        this.sleepTimer = sleepTimer

        active.value = sleepTimer.isActive

        val remainingMs = sleepTimer.timeRemaining
        timeRemainingMs.value = remainingMs
        // Integer division drops the sub-second part, so 90500 becomes 90 seconds and formats as
        // 01:30.
        timeRemaining.value =
            DateUtils.formatElapsedTime(remainingMs / 1000)

        val elapsedMs = sleepTimer.timeElapsed
        timeElapsedMs.value = elapsedMs
        timeElapsed.value =
            DateUtils.formatElapsedTime(elapsedMs / 1000)

        // Registering last means callbacks only start arriving after the LiveData already hold the
        // initial snapshot.
        sleepTimer.addSleepTimerEventListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        sleepTimer?.removeSleepTimerEventListener(this)
    }

    fun removeSleepTimerEventListener(listener: SleepTimerListener) {
        sleepTimer?.removeSleepTimerEventListener(listener)
    }

    override fun sleepTimerEventReceived(evt: AIMSleepTimerEvent) {
        // Events other than these three leave the LiveData unchanged.
        when (evt.event) {
            AIMSleepTimerEvent.Event.STARTED -> active.value = true
            AIMSleepTimerEvent.Event.STOPPED -> active.value = false
            AIMSleepTimerEvent.Event.PROGRESS -> {
                // A missing bundle or a missing key both yield 0.
                progress.value = evt.data?.getFloat("progress", 0.0f) ?: 0.0f
            }
            else -> {}
        }
    }

    fun start(durationMiS: Long) {
        sleepTimer?.start(durationMiS)
    }

    fun stop() {
        sleepTimer?.stop()
    }

    override fun timeUpdated(timeRemainingMiS: Long, timeElapsedMiS: Long) {
        // Assigning value directly requires this callback to arrive on the main thread, as
        // LiveData demands.
        timeRemainingMs.value = timeRemainingMiS
        timeRemaining.value = DateUtils.formatElapsedTime(timeRemainingMiS / 1000)

        timeElapsedMs.value = timeElapsedMiS
        timeElapsed.value = DateUtils.formatElapsedTime(timeElapsedMiS / 1000)
    }

    fun update(timeMiS: Long) {
        sleepTimer?.update(timeMiS)
    }

}
