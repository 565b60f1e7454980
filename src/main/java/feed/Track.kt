/*
 * A played track with its title, artist and start and end times in milliseconds.
 */
package feed

/**
 * A track a station plays, from when to when.
 */
interface Track {
    val title: String?
    val artist: String?
    val startTimeMs: Long
    val endTimeMs: Long
}
