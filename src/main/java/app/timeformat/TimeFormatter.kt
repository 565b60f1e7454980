/*
 * Turns a millisecond duration into mm:ss, or hh:mm:ss when at least one hour, padding each part
 * to two digits.
 */
package app.timeformat

import app.playback.TimeStringFormatter

class TimeFormatter: TimeStringFormatter {
    override fun generateTimeStr(mS: Long): String {
        // Truncating division: 3,725,000 ms gives 3725 s, 62 min and 1 h, and formats as 01:02:05.
        val seconds = mS / 1000
        val minutes = seconds / 60
        val hours = minutes / 60

        val sMinutes = minutes % 60
        val sSeconds = seconds % 60

        // @formatter:off
        var str = if (hours > 0) {
            // Hours never wrap, so 100 hours prints as 100.
            val stringHours = if (hours < 10) "0$hours" else "$hours"
            "$stringHours:"
        } else {
            ""
        }
        str = if (sMinutes < 10) "${str}0$sMinutes" else str + sMinutes
        str = if (sSeconds < 10) "$str:0$sSeconds" else "$str:$sSeconds"
        return str
    }
}
