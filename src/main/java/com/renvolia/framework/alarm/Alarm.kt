/*
 * Schedules, cancels and rings the app's single alarm. AlarmStore holds the alarm, and update and
 * cancel both save it before they touch the AlarmManager. Listeners then hear onAlarmUpdated or
 * onAlarmCanceled. Every schedule and cancel uses the same PendingIntent, so a new schedule
 * replaces the old one and cancel removes it. When AlarmReceiver fires, onAlarmFired plays and
 * reschedules, which keeps the alarm repeating.
 */
package com.renvolia.framework.alarm

import alarm.AlarmListener
import alarm.AlarmModel
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.renvolia.templateapp.core.TemplateAppCore
import java.util.Calendar
import logging.Logger
import store.AlarmStore

/**
 * The app's alarm, and the listeners told of its changes. An enabled alarm is scheduled with the
 * AlarmManager for its next time on one of its days; when it rings ([AlarmReceiver]) its station plays
 * and the next time is scheduled. An alarm with no days is off.
 */
object Alarm {
    /**
     * Insertion-ordered with no duplicates. Notifications iterate a copy, so a listener may add or
     * remove listeners inside its callback.
     */
    private val listeners = LinkedHashSet<AlarmListener>()

    fun addAlarmListener(listener: AlarmListener) {
        listeners.add(listener)
    }

    fun removeAlarmListener(listener: AlarmListener) {
        listeners.remove(listener)
    }

    /** Keeps [alarm] and schedules it, or cancels it when it is off or has no days left. */
    fun update(context: Context, alarm: AlarmModel) {
        // No days means nothing can ring, so the alarm is forced off and falls to the cancel
        // branch.
        if (alarm.days.isEmpty()) alarm.isEnabled = false
        AlarmStore.save(alarm)
        if (alarm.isEnabled) {
            schedule(context, alarm)
            // Only the enabled branch sends onAlarmUpdated; the disabled branch is heard through
            // cancel's onAlarmCanceled.
            listeners.toList().forEach { it.onAlarmUpdated(alarm) }
        } else {
            cancel(context, alarm)
        }
    }

    fun cancel(context: Context, alarm: AlarmModel) {
        alarm.isEnabled = false
        AlarmStore.save(alarm)
        // Matches the scheduled alarm because pendingIntent always builds the same receiver intent
        // with request code 0.
        alarmManager(context).cancel(pendingIntent(context))
        listeners.toList().forEach { it.onAlarmCanceled(alarm) }
    }

    /** The alarm rings: its station plays, and the alarm is set for its next day. */
    fun onAlarmFired(context: Context) {
        val alarm = AlarmStore.alarm
        Logger.i(this, "Alarm rings for ${alarm.stationId}")
        // A disabled alarm that still fires plays nothing and is not set again.
        if (!alarm.isEnabled) return
        // Falls back to the current station when the alarm has no station id or its id finds none.
        // With neither, nothing plays, but the alarm is still rescheduled.
        val station = alarm.stationId?.let { TemplateAppCore.getStationWithId(it) } ?: TemplateAppCore.currentStation
        station?.play()
        schedule(context, alarm)
    }

    /** When [alarm] next rings after [now]: the first of its days at its time; null with no days. */
    fun nextTime(alarm: AlarmModel, now: Long): Long? {
        val time = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, alarm.hour)
            set(Calendar.MINUTE, alarm.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Checks today plus seven more days, so a day that matches only today, once its time has
        // passed, is found again a week later. For example, at Monday 09:00 a Monday 08:00 alarm
        // gives next Monday 08:00.
        repeat(8) {
            // Calendar counts days from Sunday (1); the alarm's days from Monday (1).
            val day = (time.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
            // Must be strictly later than now, so a ring at its own zeroed-second time never
            // reschedules onto the same moment.
            if (time.timeInMillis > now && day in alarm.days) return time.timeInMillis
            time.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Reached only when none of the alarm's days lies in 1..7, such as with an empty set.
        return null
    }

    /** Set on the device's elapsed-time clock, as far ahead as the next time is. */
    private fun schedule(context: Context, alarm: AlarmModel) {
        // The delay is measured on the wall clock and then added to elapsedRealtime, so a later
        // change of clock or time zone does not move the scheduled ring.
        val now = System.currentTimeMillis()
        // With no next time nothing is scheduled, and any earlier pending alarm is left as it was.
        val at = nextTime(alarm, now) ?: return
        alarmManager(context).setExactAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (at - now), pendingIntent(context)
        )
    }

    private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Request code 0 and one fixed intent make every call yield the same PendingIntent, so at most
     * one alarm is pending.
     */
    private fun pendingIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context, 0, Intent(context, AlarmReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
