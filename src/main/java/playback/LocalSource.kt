/*
 * Always allows pause and seek and starts not failed. The uri and mime type are kept as given.
 */
package playback

import android.net.Uri
import com.renvolia.framework.base.player.SourceType

/**
 * A source on the device: a downloaded file.
 */
class LocalSource(val uri: Uri, val mimeType: String?) : PlaybackSource {
    override val sourceType = SourceType.LOCAL
    override var canPause = true
    override var canSeek = true
    override var failed = false
}
