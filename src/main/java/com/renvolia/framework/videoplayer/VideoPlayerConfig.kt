package com.renvolia.framework.videoplayer

import android.app.PictureInPictureParams
import videoplayer.ViewFactory

/**
 * How a video player is set up: the factory of its video view, whether it plays at once, whether
 * its controls show, and the picture-in-picture parameters its full-screen button goes with (no
 * full-screen button without them).
 */
class VideoPlayerConfig(
    val videoView: ViewFactory<*>,
    val autoplay: Boolean = true,
    val useController: Boolean = true,
    val useFullscreenButton: PictureInPictureParams? = null
)
