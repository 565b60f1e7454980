/*
 * Singleton factory that builds ExoVideoView instances. Each view is initialised with the
 * lifecycle manager from the factory's own PlayerConfig and styled from the per-call
 * VideoViewConfig.
 */
package app.player

import android.content.Context
import videoplayer.VideoView
import videoplayer.VideoViewConfig
import videoplayer.ViewFactory
import player.view.ExoVideoView

object PlayerViewFactory:
    ViewFactory<PlayerConfig>() {

    /**
     * Starts as the shared default, whose lifecycle manager is null. Assign a config that carries
     * one before asking for views.
     */
    override var config: PlayerConfig = PlayerConfig.defaultConfig

    /**
     * Returns null for as long as this.config.lifecycleManager is null.
     */
    override fun getVideoViewFor(context: Context, config: VideoViewConfig): VideoView? {
        // The lifecycle manager comes from the factory's own config, not the view config
        return this.config.lifecycleManager?.let {
            ExoVideoView(context).apply {
                init(it)
                enableExitButton(config.exitButtonEnabled)
                enablePipButton(config.pipButtonEnabled)
                enableFullScreenButton(config.fullScreenButtonEnabled)
                enableController(config.controllerEnabled)
                setFullScreen(config.isFullScreen)
                pipParams = config.pipParams
                resizeMode = config.resizeMode
            }
        }
    }

    /**
     * The factory holds no views, so there is nothing to release.
     */
    override fun clearDown() {
        // no implementation
    }
}
