package com.obleno.core.podcast

import com.ad.core.adBaseManager.AdBaseManagerForModules
import com.ad.core.adFetcher.model.Ad
import com.obleno.common.AdPlayer

/**
 * Stand-in for the vendor ad SDK's podcast ad manager (the SDK is not served): it has no ad break
 * and plays no ad file.
 */
class OblenoAdPodcastManager(val player: AdPlayer) {
    val adBreakManager: AdBaseManagerForModules? = null
    var playingExtendedAd: Boolean = false

    fun playMediaFile(ad: Ad): Boolean = false
}
