package app.playback

/**
 * Turns a millisecond value into display text; PlaybackViewModel keeps one instance for live time
 * and one for on-demand time.
 */
interface TimeStringFormatter {
    fun generateTimeStr(mS: Long): String
}
