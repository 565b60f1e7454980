/*
 * Player settings that pass the retry values through to BaseConfig and add audio focus handling,
 * user agent and request headers.
 */
package app.player

import videoplayer.BaseConfig
import lifecycle.LifecycleManager

class PlayerConfig(
    override var handleRetries: Boolean = true,
    override var retryDelayMs: Long = 1000,
    override var maxRetryCount: Int = 3,
    val lifecycleManager: LifecycleManager?,
    var handleAudioFocus: Boolean = true,
    var userAgent: String? = System.getProperty("http.agent"),
    var headers: MutableMap<String, String> = HashMap()
)
    : BaseConfig(
    handleRetries, retryDelayMs, maxRetryCount
) {

    companion object {
        /**
         * This shared default has a null lifecycleManager, so PlayerViewFactory builds no view
         * from it.
         */
        var defaultConfig = PlayerConfig(lifecycleManager = null)
    }
}
