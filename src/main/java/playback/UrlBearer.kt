/*
 * Same shape as UriBearer but with a url string; both are open classes.
 */
package playback

/**
 * A stream at [mediaUrl].
 */
open class UrlBearer(
    val mediaUrl: String?,
    override val mimeType: String?,
    override val extras: Map<String, Any?>? = null
) : Bearer {
    override fun toString() = "UrlBearer($mediaUrl, $mimeType)"
}
