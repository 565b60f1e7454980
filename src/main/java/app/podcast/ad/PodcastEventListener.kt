package app.podcast.ad

import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adBaseManager.AdFormat
import com.obleno.core.podcast.OblenoAdPodcastManager
import com.ad.core.adBaseManager.AdBaseManagerForModules as a_2
import com.ad.core.adBaseManager.ModuleEventListener as d_2
import com.ad.core.adBaseManager.ModuleEvent as e_2

class PodcastEventListener(private val podcastManager: OblenoAdPodcastManager): d_2 {
    override fun onEventReceived(event: e_2) {

        // Events from other managers share this listener; only this podcast manager's break is
        // handled.
        if (event.adBaseManagerForModules != podcastManager.adBreakManager) return

        when (event.type) {
            AdEvent.Type.State.DidStartPlaying -> {
                val ad = event.ad
                if (ad != null && ad.adFormat == AdFormat.EXTENSION) {
                    // If the extension ad cannot be played, leave extended-ad mode and resume
                    // normal playback.
                    if (!podcastManager.playMediaFile(ad)) {
                        podcastManager.playingExtendedAd = false
                        podcastManager.player.play()
                    }
                }
            }
        }
    }

    override fun onReceivedAdBaseManagerForModules(adBaseManagerForModules: a_2) {

    }
}
