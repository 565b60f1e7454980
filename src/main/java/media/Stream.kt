/*
 * The position flag is private and is read only through shouldPersistPlaybackPosition. toString
 * shows just the url.
 */
package media

/**
 * A stream url of a source, which may be a playlist (m3u, pls) of the real streams.
 */
open class Stream(
    val mediaUrl: String?,
    val mimeType: String?,
    val extras: HashMap<String, Any?>? = null,
    private val persistPlaybackPosition: Boolean = false
) {
    fun shouldPersistPlaybackPosition() = persistPlaybackPosition

    override fun toString() = "Stream($mediaUrl)"
}
