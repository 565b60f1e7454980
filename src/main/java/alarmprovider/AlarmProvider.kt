/*
 * Reads the alarm from AlarmStore on every access and holds no field of its own.
 */
package alarmprovider

import alarm.AlarmModel
import store.AlarmStore

/**
 * Hands the screens the app's alarm.
 */
object AlarmProvider {
    val alarm: AlarmModel
        get() = AlarmStore.alarm
}
