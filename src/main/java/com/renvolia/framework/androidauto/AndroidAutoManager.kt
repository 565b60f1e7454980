/*
 * Bridges the app's Player2 to the Android Auto media session. AndroidAutoService calls attach in
 * onCreate and detach in onDestroy. In between, this object listens to the player, turning
 * PLAYBACK events into session playback states and playable changes into session metadata. config
 * must be set before attach. The browse list, queue and queue index here are shared state that
 * AndroidAutoService writes while it chooses what to play.
 */
package com.renvolia.framework.androidauto

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.MediaSessionCustomActionProvider
import com.renvolia.framework.base.player.NotificationInfo
import com.renvolia.framework.base.player.PlaybackCustomActionProvider
import playback.Playable
import playback.PlaybackSource
import playback.PlayerEventListener
import playback.PlayerListener

/**
 * The car side of playback: the list and queue the car plays from, and the media session of
 * [AndroidAutoService], which it keeps up with the player (what plays, its state and custom actions).
 */
object AndroidAutoManager : PlayerEventListener, PlayerListener {

    /**
     * Read by attach, by every state update and by the service; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AndroidAutoConfig

    /**
     * With null, only the service's own custom actions reach the session.
     */
    var mediaSessionCustomActionProvider: MediaSessionCustomActionProvider? = PlaybackCustomActionProvider()

    /**
     * Replaced by AndroidAutoService.updateQueue and passed to playMusic.
     */
    var nowPlayingQueue = QueueConverter.NowPlayingQueue()

    /** The media items of the list played from, by media id, in the queue's order. */
    var mCurrentList: Map<String, MediaMetadataCompat>? = null

    /**
     * A position in mCurrentList that is also the session's active queue item id. The two line up
     * because QueueConverter numbers queue items from 0 in list order.
     */
    var mCurrentIndexOnQueue = 0

    /**
     * Set by init and by the player's service changes; the car's play button plays it when the
     * player has nothing current.
     */
    var currentPlayable: Playable? = null
        private set
    var currentSource: PlaybackSource? = null
        private set

    /**
     * Non-null only between attach and detach. Without them, state updates return early and
     * metadata is dropped.
     */
    private var service: AndroidAutoService? = null
    private var session: MediaSessionCompat? = null

    /**
     * Registers for both event kinds; config must already be set.
     */
    internal fun attach(service: AndroidAutoService, session: MediaSessionCompat) {
        this.service = service
        this.session = session
        config.playerController.addPlayerEventListener(this)
        config.playerController.addServiceChangeListener(this)
    }

    /**
     * Clears the references after unregistering, so later state and metadata calls do nothing.
     */
    internal fun detach() {
        config.playerController.removePlayerEventListener(this)
        config.playerController.removeServiceChangeListener(this)
        service = null
        session = null
    }

    /** Shows [playable] as the session's item, with [source] as the one it plays from. */
    fun init(playable: Playable, source: PlaybackSource) {
        currentPlayable = playable
        currentSource = source
    }

    /**
     * Each info field wins over the playable's own. With no playable and no info, the metadata
     * carries nulls and a duration of -1.
     */
    fun updateNotification(info: NotificationInfo) {
        val playable = currentPlayable
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playable?.id)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, info.title ?: playable?.title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, info.title ?: playable?.title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, info.subtitle ?: playable?.description)
            .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, info.imageUrl ?: playable?.imageUrl)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playable?.duration ?: -1L)
        session?.setMetadata(metadata.build())
    }

    fun setMediaSessionPlaybackState(state: AIMPlayerEvent.PlaybackState, source: PlaybackSource?, positionMs: Long) {
        // Nothing is published while no service is attached.
        val service = service ?: return
        val player = config.playerController
        val hasNext = player.hasNext()
        val hasPrevious = player.hasPrevious()
        // The basic transport actions are always offered; skips and seeking depend on the player
        // and the source.
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        if (hasNext) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (hasPrevious) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        // Seeking is offered only when a source is known and says it can seek; a null source
        // offers none.
        if (source?.canSeek() == true) actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
        val builder = PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(sessionState(state), positionMs, 1f)
            .setActiveQueueItemId(mCurrentIndexOnQueue.toLong())
        // Provider actions go first, then the service adds its own through addCustomActions.
        mediaSessionCustomActionProvider
            ?.getCustomActions(service, state, positionMs, 1f, hasNext, hasPrevious, source)
            ?.forEach { builder.addCustomAction(it) }
        service.addCustomActions(builder)
        // Only STOPPED deactivates the session; any other state, UNKNOWN included, keeps it active
        // or makes it so.
        session?.isActive = state != AIMPlayerEvent.PlaybackState.STOPPED
        session?.setPlaybackState(builder.build())
    }

    private fun sessionState(state: AIMPlayerEvent.PlaybackState) = when (state) {
        AIMPlayerEvent.PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
        AIMPlayerEvent.PlaybackState.BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
        AIMPlayerEvent.PlaybackState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
        AIMPlayerEvent.PlaybackState.STOPPED -> PlaybackStateCompat.STATE_STOPPED
        AIMPlayerEvent.PlaybackState.UNKNOWN -> PlaybackStateCompat.STATE_NONE
    }

    /**
     * Only PLAYBACK events reach the session. The position is read from the player at that moment,
     * not from the event.
     */
    override fun playerEventReceived(evt: AIMPlayerEvent) {
        if (evt.event == AIMPlayerEvent.PlayerEvent.PLAYBACK) {
            setMediaSessionPlaybackState(evt.playbackState, currentSource, config.playerController.positionMs)
        }
    }

    /**
     * A new NotificationInfo leaves every override null, so the metadata comes wholly from the new
     * playable.
     */
    override fun onServiceChanged(service: Playable?) {
        currentPlayable = service
        updateNotification(NotificationInfo())
    }

    /**
     * Only kept here; it decides the seek action on the next playback state update.
     */
    override fun onSourceChanged(source: PlaybackSource?) {
        currentSource = source
    }
}
