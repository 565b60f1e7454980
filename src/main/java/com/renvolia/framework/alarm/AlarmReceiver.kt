/*
 * Hands every alarm broadcast to Alarm.onAlarmFired with the application context, ignoring the
 * intent's contents.
 */
package com.renvolia.framework.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Woken by the AlarmManager when the alarm rings.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Alarm.onAlarmFired(context.applicationContext)
    }
}
