/*
 * Callbacks a video player view sends to its screen; all but setController have empty defaults.
 */
package videoview

import com.renvolia.framework.videoplayer.VideoPlayerController
import disposable.DisposableAcquirer

/**
 * What a video player view tells the screen: it is set up, its controller to play with, a tap on it
 * and the full-screen button; the screen takes over what to release when it goes.
 */
interface VideoViewCallback : DisposableAcquirer {

    /**
     * Accepts null, so implementers must handle having no controller.
     */
    fun setController(controller: VideoPlayerController?)

    fun onVideoViewInit() {}

    fun onVideoViewClicked() {}

    fun onFullScreenSelected(selected: Boolean) {}
}
