/*
 * Counts a length down on the main thread: start records the start time and posts a tick a second
 * later. Each tick reports the time left and elapsed to listeners and sends PROGRESS. It then
 * reposts itself or, at zero, stops config.player and sends COMPLETE and then STOPPED.
 */
package com.renvolia.framework.utils.player.sleeptimer

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.sleeptimer.SleepTimerBinder
import app.sleeptimer.SleepTimerConfig
import app.sleeptimer.SleepTimerListener
import com.renvolia.framework.base.player.sleeptimer.AIMSleepTimerEvent
import com.renvolia.framework.base.player.sleeptimer.AIMSleepTimerEvent.Event
import com.renvolia.framework.player.Player

/**
 * The app's sleep timer: once started, it tells its listeners the time left every second and stops
 * its player when the time runs out.
 */
object SleepTimer : SleepTimerBinder<SleepTimerConfig>() {

    private const val TICK_MS = 1000L

    override var config = SleepTimerConfig(Player)

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = LinkedHashSet<SleepTimerListener>()
    /**
     * Taken from elapsedRealtime, so changes to the wall clock don't shift the countdown.
     */
    private var startedAt = 0L

    override var duration = 0L
        private set

    override var isActive = false
        private set

    /**
     * Capped at duration so the time left never drops below zero: with a length of 60000 started
     * 61000 ms ago, elapsed is 60000 and the time left is 0.
     */
    override val timeElapsed: Long
        get() = if (isActive) (SystemClock.elapsedRealtime() - startedAt).coerceAtMost(duration) else 0L

    override val timeRemaining: Long
        get() = if (isActive) duration - timeElapsed else 0L

    override val progress: Float
        get() = if (isActive && duration > 0) timeElapsed.toFloat() / duration else 0f

    override fun start(durationMiS: Long) {
        // Drops any pending tick so that a restart doesn't run two tick chains.
        handler.removeCallbacks(tick)
        duration = durationMiS
        startedAt = SystemClock.elapsedRealtime()
        isActive = true
        dispatch(Event.STARTED)
        handler.postDelayed(tick, TICK_MS)
    }

    /** Sets a new length for the timer that runs, counted from when it started. */
    override fun update(timeMiS: Long) {
        if (!isActive) return start(timeMiS)
        duration = timeMiS
        // Ticks at once, so a length that is already used up ends the timer now, e.g. 3 minutes
        // set after 5 have passed.
        tick.run()
    }

    override fun stop() {
        if (!isActive) return
        handler.removeCallbacks(tick)
        isActive = false
        duration = 0L
        dispatch(Event.STOPPED)
    }

    override fun cleanUp() {
        stop()
        listeners.clear()
    }

    override fun addSleepTimerEventListener(listener: SleepTimerListener) {
        listeners.add(listener)
    }

    override fun removeSleepTimerEventListener(listener: SleepTimerListener) {
        listeners.remove(listener)
    }

    private val tick = object : Runnable {
        override fun run() {
            // Also cancels the posted tick when update runs this directly, which keeps a single
            // chain.
            handler.removeCallbacks(this)
            val remaining = timeRemaining
            val elapsed = timeElapsed
            // Copies the set first, so a listener may add or remove listeners inside its callback.
            listeners.toList().forEach { it.timeUpdated(remaining, elapsed) }
            dispatch(Event.PROGRESS, Bundle().apply { putFloat("progress", progress) })
            if (remaining <= 0) {
                config.player.stop()
                dispatch(Event.COMPLETE)
                stop()
            } else {
                // Waits no longer than the time left: with 400 ms left, the next tick comes in 400
                // ms.
                handler.postDelayed(this, TICK_MS.coerceAtMost(remaining))
            }
        }
    }

    private fun dispatch(event: Event, data: Bundle? = null) {
        val evt = AIMSleepTimerEvent(event, data)
        listeners.toList().forEach { it.sleepTimerEventReceived(evt) }
    }
}
