package com.obleno.common

import android.view.Surface
import com.obleno.common.macro.PlayerCapabilities
import com.obleno.common.macro.PlayerState
import com.obleno.common.video.AdVideoState

/**
 * Stand-in for the vendor ad SDK's ad player contract (the SDK is not served): the members the app
 * calls. The app has no ad player; nothing here plays an ad.
 */
interface AdPlayer {
    val name: String
    val version: String
    val cacheAssetsHint: Boolean
    val enqueueEnabledHint: Boolean
    val currentTime: Double
    val duration: Double?
    val volume: Float
    val playerCapabilities: List<PlayerCapabilities>?
    val playerState: List<PlayerState>?
    var videoState: AdVideoState?

    fun status(): Status
    fun isBufferingWhilePaused(): Boolean
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)
    fun load(url: String)
    fun enqueue(url: String, index: Int)
    fun dequeue(index: Int)
    fun play()
    fun pause()
    fun reset()
    fun release()
    fun seekTo(position: Double)
    fun seekToTrackEnd()
    fun setVideoSurface(surface: Surface)
    fun clearVideoSurface(surface: Surface)

    enum class Status { INITIALIZED, BUFFERING, PLAYING, PAUSED, FINISHED, FAILED }

    /** What an ad player tells; the app's proxy registers one. */
    interface Listener

    class MetadataItem(val key: String, val value: String)
}
