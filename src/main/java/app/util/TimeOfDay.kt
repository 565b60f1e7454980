/*
 * Holds an hour and minute, both zero by default, with no range checks.
 */
package app.util

class TimeOfDay(val hour: Int = 0, val minute: Int = 0) {
}
