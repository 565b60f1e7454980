/*
 * Callbacks for player events. Every method has an empty default, so implementers override only
 * what they need. AdPlayerProxy wraps each registered instance in a ProxyListener and tells
 * instances apart by equality when adding or removing them.
 */
package ads.integrator

import com.obleno.common.AdPlayer
import shared.MediaPlayerState

interface PlayerListener {
    fun onMetadata(metadataList: MutableList<AdPlayer.MetadataItem>) {}
    fun onTrackChanged(trackIndex: Int) {}
    fun onPlay() {}
    fun onPause() {}
    fun onResume() {}
    fun onVolumeChanged(volume: Float) {}
    fun onSeekToTrackEnd(localTime: Int) {}
    fun onError(url: String?, playerError: MediaPlayerState.PlayerError) {}
    fun onBuffering() {}
    fun onBufferingFinished() {}
    fun onLoading(index: Int?) {}
    fun onLoadingFinished(index: Int?) {}
    fun onVideoSizeChanged(playerId : String, width : Int, height : Int) {}
    fun onSkipAd(error: Error) {}
    fun onSkipFromPlayer(error: Error?) {}
    fun onEnded() {}
}
