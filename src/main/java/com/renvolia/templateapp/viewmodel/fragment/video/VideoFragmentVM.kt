/*
 * Builds one playable for the video screen and hands it to the player controller once the view
 * supplies one. init stores the autoplay flag, builds a Playable with title, the image URL as
 * folder, and a source of two streams from the same URL, then binds the view. setController,
 * reached through VideoViewCallback, either starts playback at index 0 or only prepares it,
 * depending on that flag. onViewCleared disposes the view's work and drops the controller, so a
 * new view must supply a controller again.
 */
package com.renvolia.templateapp.viewmodel.fragment.video

import android.app.PictureInPictureParams
import android.os.Build

import androidx.lifecycle.ViewModel

import disposable.Disposable

import com.renvolia.framework.player.Playable
import com.renvolia.framework.videoplayer.VideoPlayerConfig
import com.renvolia.framework.videoplayer.VideoPlayerController

import app.player.PlayerViewFactory

import base.BaseViewModel2

import videoview.VideoViewCallback

class VideoFragmentVM : BaseViewModel2<VideoFragmentVM.View2>(), VideoViewCallback {

    interface View2 : BaseViewModel2.BaseView {
        fun bindData(vm: VideoFragmentVM)
    }

    private var player: Playable? = null
    private var controller: VideoPlayerController? = null
    private var disposer: Disposable? = null

    /**
     * Only an exact true starts playback in setController; false or null only prepares the player.
     */
    private var autoplay: Boolean? = true

    override fun acquire(disposer: Disposable) {
        this@VideoFragmentVM.disposer = disposer
    }

    /**
     * Built once with the ViewModel; from API 31 it carries picture-in-picture params with
     * auto-enter enabled, otherwise null.
     */
    var config = VideoPlayerConfig(
        videoView = PlayerViewFactory,
        autoplay = true,
        useController = true,
        useFullscreenButton = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PictureInPictureParams.Builder()
            .setAutoEnterEnabled(true).build() else null
    )

    fun init(
        videoUrl: String?,
        title: String?,
        imageUrl: String?,
        autoplay: Boolean? = true,
    ) {
        this.autoplay = autoplay
        // Each init replaces the player; a controller set earlier keeps the previous one until
        // setController runs again.
        player = Playable(
            title = title,
            folder = imageUrl
        ).apply {
            addSource(
                Playable.Source(
                    Playable.Source.Stream(videoUrl, mediaType = "audio/mpegurl"),
                    Playable.Source.Stream(videoUrl, mediaType = "audio/mpegurl")
                )
            )
        }
        this.view?.bindData(this)
    }

    override fun onFullScreenSelected(selected: Boolean) {
        super.onFullScreenSelected(selected)
    }

    override fun onVideoViewClicked() {
        super.onVideoViewClicked()
    }

    override fun onVideoViewInit() {
        super.onVideoViewInit()
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposer?.dispose()
        disposer = null
        // Dropped with the view so the ViewModel holds no controller from a view that no longer
        // exists.
        controller = null
    }

    override fun setController(controller: VideoPlayerController?) {
        this.controller = controller
        // If setController comes before init, player is null and nothing is queued, though the
        // controller is still stored.
        player?.let {
            if (autoplay == true) {
                this.controller?.play(listOf(it), 0)
            } else {
                this.controller?.init(listOf(it), 0)
            }
        }
    }

}
