/*
 * Joins a category and a music id with SEPARATOR, and splits only at the first one:
 * "MEDIA_ID_STATIONS/{stationId=4}" gives ["MEDIA_ID_STATIONS", "{stationId=4}"]. Any later "/"
 * stays in the music id.
 */
package mediaid

/**
 * A playable media id is its browse category (the list it is in, e.g. "MEDIA_ID_STATIONS" or
 * "MEDIA_ID_ON_DEMAND|{stationId=.., featureId=.., feedId=..}") and its music id ("{stationId=..}"),
 * joined by [SEPARATOR].
 */
object MediaIdParser {
    const val SEPARATOR = "/"

    fun createMediaID(musicID: String, category: String) = category + SEPARATOR + musicID

    /** The category, then the music id; a media id without [SEPARATOR] gives itself alone. */
    fun extractBrowseCategoryFromMediaID(mediaID: String): List<String> {
        val at = mediaID.indexOf(SEPARATOR)
        return if (at < 0) listOf(mediaID) else listOf(mediaID.substring(0, at), mediaID.substring(at + SEPARATOR.length))
    }

    /**
     * Without SEPARATOR, the whole id counts as the music id.
     */
    fun extractMusicIDFromMediaID(mediaID: String): String = extractBrowseCategoryFromMediaID(mediaID).last()
}
