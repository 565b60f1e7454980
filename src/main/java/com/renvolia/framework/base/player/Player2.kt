/*
 * Describes the player that the car session drives. AndroidAutoManager registers for its events
 * and service changes and reads currentService, positionMs, hasNext and hasPrevious to build the
 * session state. It forwards transport commands to play, pause, stop, seekTo and the skips.
 * Position is read on demand rather than pushed to listeners.
 */
package com.renvolia.framework.base.player

import media.PlaybackProgressProvider
import playback.Bearer
import playback.Playable
import playback.PlaybackSource
import playback.PlayerEventListener
import playback.PlayerListener

/**
 * A player: what it plays (a list of playables, one of them current, through one of its sources and
 * a bearer), how far it has got, and the listeners it tells of its events and changes.
 */
interface Player2 {
    val currentBearer: Bearer?
    val currentService: Playable?
    val currentSource: PlaybackSource?
    val playbackState: AIMPlayerEvent.PlaybackState
    val positionMs: Long
    val durationMs: Long
    val progress: Int
    val bufferProgress: Int
    val progressProvider: PlaybackProgressProvider

    /** Whether a remote (cast) device to play on is present. */
    val isRemoteRouteAvailable: Boolean

    fun play()
    fun play(playables: List<Playable>, index: Int)
    fun pause()
    fun stop()
    fun seekTo(positionMs: Long)
    fun seekForward()
    fun seekBackward()
    fun skipForward()
    fun skipBackward()
    /**
     * These two decide whether the car session offers skip to next and skip to previous.
     */
    fun hasNext(): Boolean
    fun hasPrevious(): Boolean

    /** Where [playable] starts when it plays next: its kept position, else 0. */
    fun getStartPositionForService(playable: Playable): Long

    /** Starts looking for remote (cast) devices; their coming and going is told as player events. */
    fun startRemoteRouteDiscovery()

    fun addPlayerEventListener(listener: PlayerEventListener)
    fun removePlayerEventListener(listener: PlayerEventListener)
    /**
     * A PlayerListener receives onServiceChanged and onSourceChanged, as AndroidAutoManager's
     * overrides show.
     */
    fun addServiceChangeListener(listener: PlayerListener)
    fun removeServiceChangeListener(listener: PlayerListener)
}
