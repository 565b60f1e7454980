/*
 * Holds immutable streaming options for ad playback: the AdPlayer instance, enqueueing, an
 * optional video view id, DVR, automatic secure ad URLs and audio focus management, printed by
 * toString.
 */
package app.ads

import com.obleno.common.AdPlayer

class StreamingSettings(
    val adPlayerInstance: AdPlayer,
    val enqueueEnabled: Boolean,
    val videoViewId: Int?,
    val dvrEnabled: Boolean,
    val automaticallySecureConnectionForAdURL: Boolean,
    val automaticallyManageAudioFocus: Boolean
) {
    override fun toString(): String {
        return "AdManagerStreamingSettings (adPlayerInstance = $adPlayerInstance, enqueueEnabled = $enqueueEnabled, videoViewId = $videoViewId, automaticallySecureConnectionForAdURL = $automaticallySecureConnectionForAdURL, automaticallyManageAudioFocus = $automaticallyManageAudioFocus)"
    }
}
