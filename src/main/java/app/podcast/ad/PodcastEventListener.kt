/*
 * Listens to module events and, for the podcast manager's own ad break only, hands an
 * extension-format ad that starts playing to the manager's media playback.
 */
package app.podcast.ad

import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adBaseManager.AdFormat
import com.obleno.core.podcast.OblenoAdPodcastManager
import com.ad.core.adBaseManager.AdBaseManagerForModules
import com.ad.core.adBaseManager.ModuleEventListener
import com.ad.core.adBaseManager.ModuleEvent

class PodcastEventListener(private val podcastManager: OblenoAdPodcastManager): ModuleEventListener {
    override fun onEventReceived(event: ModuleEvent) {

        // Events from any other ad manager are ignored by this equality check.
        if (event.adBaseManagerForModules != podcastManager.adBreakManager) return

        when (event.type) {
            AdEvent.Type.State.DidStartPlaying -> {
                val ad = event.ad
                if (ad != null && ad.adFormat == AdFormat.EXTENSION) {
                    // When playMediaFile reports false, the extended-ad flag is cleared and the
                    // main player resumes.
                    if (!podcastManager.playMediaFile(ad)) {
                        podcastManager.playingExtendedAd = false
                        podcastManager.player.play()
                    }
                }
            }
        }
    }

    override fun onReceivedAdBaseManagerForModules(adBaseManagerForModules: AdBaseManagerForModules) {

    }
}
