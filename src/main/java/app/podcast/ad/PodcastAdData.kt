/*
 * Wraps a fetched AdData and derives values from the first ad of its pod, each null when any link
 * in the chain is missing; most are computed lazily on first read.
 */
package app.podcast.ad

import android.net.Uri
import com.ad.core.adFetcher.model.AdData
import vast.VastExtension

data class PodcastAdData(val adData: AdData) {
    /**
     * Like the companion lookup below, getOrNull(0) yields null on an empty ad list rather than
     * throwing.
     */
    private val extensionLazy: Lazy<VastExtension?> = lazy { adData.adPod?.adList?.getOrNull(0)?.extensions?.getOrNull(0) }
    private val positionLazy: Lazy<Double?> = lazy { adData.adPod?.fallbackOnNoAd }

    var hasCompanion: Boolean = false
    var directSelectionUri: Uri? = null
    val extension: VastExtension? by extensionLazy
    val position: Double? by positionLazy
    /**
     * Evaluated at construction, so it forces extensionLazy at once; it must stay below
     * extensionLazy's declaration or the delegate is not yet set.
     */
    val context: String? = extension?.adContext
    private val companionZoneIdLazy: Lazy<String?> = lazy { adData.adPod?.adList?.getOrNull(0)?.wrapperData?.companions?.getOrNull(0)?.attributes?.find { attribute -> attribute.name == "zoneId" }?.value }

    val companionZoneId: String? by companionZoneIdLazy
}
