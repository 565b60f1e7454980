/*
 * Connects Player and a MediaSessionCompat. init creates the session, routes its transport
 * callbacks to Player and registers this object as a player event listener. Each PLAYBACK event is
 * then turned into a session playback state carrying the actions currently allowed.
 * getSessionToken returns a token only after init has run.
 */
package com.renvolia.framework.player.common.mediasession

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.player.Player
import playback.PlayerEventListener

/**
 * The app's media session: media buttons and other apps (a headset, a car) control the player
 * through it, and it tells them what the player does.
 */
object MediaSessionHandler : PlayerEventListener {

    private var session: MediaSessionCompat? = null

    fun init(context: Context) {
        // Calling init again releases the previous session first. Registering again is harmless,
        // because Player keeps its listeners in a set.
        session?.release()
        session = MediaSessionCompat(context, "Player").apply {
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() = Player.play()
                override fun onPause() = Player.pause()
                override fun onStop() = Player.stop()
                override fun onSkipToNext() = Player.skipForward()
                override fun onSkipToPrevious() = Player.skipBackward()
            })
        }
        Player.addPlayerEventListener(this)
    }

    /**
     * Null until init has run.
     */
    fun getSessionToken(): MediaSessionCompat.Token? = session?.sessionToken

    override fun playerEventReceived(evt: AIMPlayerEvent) {
        if (evt.event != AIMPlayerEvent.PlayerEvent.PLAYBACK) return
        // Every other state, STOPPED included, maps to STATE_STOPPED.
        val state = when (evt.playbackState) {
            AIMPlayerEvent.PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            AIMPlayerEvent.PlaybackState.BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            AIMPlayerEvent.PlaybackState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            else -> PlaybackStateCompat.STATE_STOPPED
        }
        // Play/pause and stop are always offered. Skip actions are added only when the list has a
        // neighbour, e.g. the first of three items gets next but not previous.
        var actions = PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP
        if (Player.hasNext()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (Player.hasPrevious()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        session?.apply {
            // The session is deactivated when stopped.
            isActive = state != PlaybackStateCompat.STATE_STOPPED
            setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(actions)
                    .setState(state, Player.positionMs, 1f)
                    .build()
            )
        }
    }
}
