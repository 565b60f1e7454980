/*
 * Each create call builds the SDK's view of the player and keeps both objects in the companion, so
 * other code reaches the proxy without the initializer.
 */
package app.ads

import ads.integrator.AdPlayerProxy
import ads.integrator.AdSdk
import android.content.Context
import androidx.startup.Initializer
import com.renvolia.framework.player.Player

/**
 * Starts the ad SDK with the app (through androidx.startup) and hands it the app's player: the SDK
 * follows playback through [playerProxy], which reports the player's events to its listeners.
 */
class AdSdkInitializer : Initializer<AdSdk> {

    override fun create(context: Context): AdSdk {
        AdSdk.initialize(context.applicationContext)
        // Releasing the earlier pair first keeps a second create from leaving an old listener on
        // the player.
        playerProxy?.release()
        mediaState?.release()
        playerProxy = AdPlayerProxy(PlayerMediaState(Player).also { mediaState = it })
        return AdSdk
    }

    /**
     * With no dependencies, androidx.startup may run it before any other initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()

    companion object {
        /** The app's player as the ad SDK follows it; null until the SDK is started. */
        var playerProxy: AdPlayerProxy? = null
            private set
        private var mediaState: PlayerMediaState? = null
    }
}
