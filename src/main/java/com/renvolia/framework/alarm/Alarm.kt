package com.renvolia.framework.alarm

import alarm.AlarmListener

/**
 * The app's alarm, and the listeners told of its changes.
 */
object Alarm {
    private val listeners = LinkedHashSet<AlarmListener>()

    fun addAlarmListener(listener: AlarmListener) {
        listeners.add(listener)
    }

    fun removeAlarmListener(listener: AlarmListener) {
        listeners.remove(listener)
    }
}
