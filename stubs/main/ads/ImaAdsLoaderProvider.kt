package ads

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.renvolia.framework.base.player.AIMPlayerEvent

/**
 * Stand-in for the IMA ads loader (Google's Interactive Media Ads, not served here): it loads no
 * ads, so a stream with an ad tag plays without them.
 */
class ImaAdsLoaderProvider(
    private val player: ExoPlayer,
    private val onAdEvent: (AIMPlayerEvent) -> Unit
) : AdsLoader.Provider {
    override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader? = null
}
