/*
 * Two callbacks, one for a changed alarm and one for a cancelled one.
 */
package alarm

/**
 * Told when the alarm changes or is cancelled.
 */
interface AlarmListener {
    fun onAlarmUpdated(alarm: AlarmModel)
    fun onAlarmCanceled(canceledAlarm: AlarmModel)
}
