/*
 * Formats a millisecond count as zero-padded "mm:ss", or "hh:mm:ss" once it reaches an hour,
 * dropping leftover milliseconds.
 */
package app.playback

class ClockTimeFormatter: TimeStringFormatter {

    override fun generateTimeStr(mS: Long): String {
        var timeStr = ""
        var h: Long
        var m: Long
        var s: Long
        var ts = mS / 1000
        h = ts / 60 / 60
        m = (ts / 60 % 60)
        s = ts % 60
        // For example, 3725000 ms gives ts 3725, h 1, m 2, s 5, so "01:02:05".
        if (h > 0) {
            timeStr = "${if (h < 10) "0$h" else "$h"}:"
        }
        timeStr = "$timeStr${if (m < 10) "0$m" else "$m"}:"
        timeStr = "$timeStr${if (s < 10) "0$s" else "$s"}"
        return timeStr
    }
}
