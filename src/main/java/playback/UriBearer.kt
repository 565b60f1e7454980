/*
 * Keeps the uri, mime type and extras as given; toString shows the uri and mime type.
 */
package playback

import android.net.Uri

/**
 * A file or content uri on the device.
 */
open class UriBearer(
    val mediaUri: Uri?,
    override val mimeType: String?,
    override val extras: Map<String, Any?>? = null
) : Bearer {
    override fun toString() = "UriBearer($mediaUri, $mimeType)"
}
