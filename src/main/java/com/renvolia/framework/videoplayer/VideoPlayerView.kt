/*
 * Builds the video once both config and callback are set, in either order. It adds the view the
 * config's factory makes and, when that view is an ExoVideoView, attaches a new controller's
 * player to it. It then tells the callback it is ready and hands it a release action and the
 * controller. The release action undoes all of that, after which setting the config or callback
 * again builds afresh.
 */
package com.renvolia.framework.videoplayer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import player.view.ExoVideoView
import videoplayer.VideoView
import videoplayer.VideoViewConfig
import videoview.VideoViewCallback

/**
 * The place of a video on a screen: given its [VideoPlayerConfig] and the screen's
 * [VideoViewCallback], it puts in the video view its factory makes, plays through a
 * [VideoPlayerController] it hands the screen, and gives the screen the releasing of both. With
 * picture-in-picture parameters, the screen's activity takes them.
 */
class VideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), VideoView {

    private var config: VideoPlayerConfig? = null
    private var callback: VideoViewCallback? = null
    private var videoView: VideoView? = null

    var controller: VideoPlayerController? = null
        private set

    fun setConfig(config: VideoPlayerConfig?) {
        this.config = config
        setUp()
    }

    fun setCallback(callback: VideoViewCallback?) {
        this.callback = callback
        setUp()
    }

    private fun setUp() {
        val config = config ?: return
        val callback = callback ?: return
        // One build per controller: later setConfig or setCallback calls change nothing until the
        // release action clears the controller.
        if (controller != null) return
        val view = config.videoView.getVideoViewFor(
            context,
            VideoViewConfig(
                fullScreenButtonEnabled = config.useFullscreenButton != null,
                controllerEnabled = config.useController,
                pipParams = config.useFullscreenButton
            )
        )
        videoView = view
        (view as? View)?.let {
            // Reached only when the factory's view is an Android View; any other view is kept for
            // showController and hideController but is not added.
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            it.setOnClickListener { callback.onVideoViewClicked() }
        }
        val newController = VideoPlayerController(context)
        controller = newController
        (view as? ExoVideoView)?.player = newController.player
        // The picture-in-picture parameters go to the activity only if one is found.
        config.useFullscreenButton?.let { params -> activity()?.setPictureInPictureParams(params) }
        callback.onVideoViewInit()
        callback.acquire {
            (view as? ExoVideoView)?.player = null
            newController.release()
            removeAllViews()
            videoView = null
            controller = null
        }
        callback.setController(newController)
    }

    private fun activity(): Activity? {
        var c: Context? = context
        // Unwraps context wrappers until it reaches an Activity; an application context gives
        // null.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    override fun showController() {
        // Does nothing before the build or after release.
        videoView?.showController()
    }

    override fun hideController() {
        videoView?.hideController()
    }
}
