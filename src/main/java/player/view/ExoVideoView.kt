/*
 * Wraps a StyledPlayerView in a FrameLayout so it can act as a VideoView. The player, resize mode,
 * controller and fullscreen button pass straight to the inner view. The exit and
 * picture-in-picture flags, pipParams, the LifecycleManager given to init and isFullScreen are
 * only stored here.
 */
package player.view

import android.app.PictureInPictureParams
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import lifecycle.LifecycleManager
import videoplayer.VideoView

/**
 * A video view on ExoPlayer's player view: it shows the video of the player it is given, with the
 * controls, buttons and fit it is set up with, while the screen it follows is alive.
 */
class ExoVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), VideoView {

    private val playerView = StyledPlayerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var lifecycleManager: LifecycleManager? = null
    var exitButtonEnabled = false
        private set
    var pipButtonEnabled = false
        private set
    var isFullScreen = false
        private set
    var pipParams: PictureInPictureParams? = null
    var resizeMode: Int
        get() = playerView.resizeMode
        set(value) {
            playerView.resizeMode = value
        }

    fun init(lifecycleManager: LifecycleManager) {
        this.lifecycleManager = lifecycleManager
    }

    var player: Player?
        get() = playerView.player
        set(value) {
            // Only attaches the player: the view neither releases the old player nor owns the new
            // one, and null leaves the view empty.
            playerView.player = value
        }

    fun enableExitButton(enabled: Boolean) {
        exitButtonEnabled = enabled
    }

    fun enablePipButton(enabled: Boolean) {
        pipButtonEnabled = enabled
    }

    fun enableFullScreenButton(enabled: Boolean) {
        // The button reports the wanted state, which goes to setFullScreen. Disabling the button
        // clears the listener.
        playerView.setFullscreenButtonClickListener(if (enabled) StyledPlayerView.FullscreenButtonClickListener { setFullScreen(it) } else null)
    }

    fun enableController(enabled: Boolean) {
        playerView.useController = enabled
    }

    fun setFullScreen(fullScreen: Boolean) {
        isFullScreen = fullScreen
        // Zoom fills the frame and crops, while fit shows the whole video with bars, e.g. a 16:9
        // video in a 4:3 frame gets bars above and below. Setting resizeMode directly leaves
        // isFullScreen unchanged.
        playerView.resizeMode = if (fullScreen) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    /**
     * Both do nothing while the controller is turned off through enableController(false).
     */
    override fun showController() = playerView.showController()

    override fun hideController() = playerView.hideController()
}
