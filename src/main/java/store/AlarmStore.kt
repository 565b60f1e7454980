package store

import alarm.AlarmModel

/**
 * Where the alarm is kept.
 */
object AlarmStore {
    var alarm = AlarmModel()
}
