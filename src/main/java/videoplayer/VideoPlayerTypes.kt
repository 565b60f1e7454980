/*
 * Types a video player uses to build its views. They cover a view whose controller can be shown or
 * hidden, and per-view settings whose defaults show the controller, fit the video and add no extra
 * buttons. They also cover retry settings, and a factory that holds a config and makes views from
 * a VideoViewConfig.
 */
package videoplayer

import android.app.PictureInPictureParams
import android.content.Context
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/**
 * A view that shows a video and its playback controls.
 */
interface VideoView {
    fun showController()
    fun hideController()
}

/**
 * How a video view is set up: which of its buttons show, its controls, full screen, picture in
 * picture and how the video fits.
 */
class VideoViewConfig(
    val exitButtonEnabled: Boolean = false,
    val pipButtonEnabled: Boolean = false,
    val fullScreenButtonEnabled: Boolean = false,
    val controllerEnabled: Boolean = true,
    val isFullScreen: Boolean = false,
    val pipParams: PictureInPictureParams? = null,
    val resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT
)

/**
 * How a video player retries a stream that fails.
 */
open class BaseConfig(
    open var handleRetries: Boolean,
    open var retryDelayMs: Long,
    open var maxRetryCount: Int
)

/**
 * Makes the video views of a player, set up by its [config].
 */
abstract class ViewFactory<C : BaseConfig> {
    abstract var config: C
    /**
     * A null result means no view was made.
     */
    abstract fun getVideoViewFor(context: Context, config: VideoViewConfig): VideoView?
    abstract fun clearDown()
}
