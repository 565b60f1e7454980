/*
 * Serves the browse tree and media session that a car head unit talks to. onCreate makes the
 * session, attaches AndroidAutoManager and starts connection monitoring, and onDestroy undoes
 * these in reverse order. Browsing is asynchronous: onLoadChildren detaches the result and polls
 * until the app is initialised. It then parks the result in pendingChildren until sendChildren
 * delivers it. Session updates and result delivery are posted to the main-thread handler. Session
 * commands go to the player or to the subclass's overridable hooks.
 */
package com.renvolia.framework.androidauto

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import callback.ConnectionCallback
import com.renvolia.framework.utils.androidauto.ConnectionMonitor
import java.lang.ref.WeakReference
import logging.Logger
import mediaid.MediaIdParser

/**
 * The media browser service a car's head unit (Android Auto) connects to: it browses the app's
 * lists (children by parent media id, some sent later through [sendChildren]) and controls
 * playback through the service's media session, whose state [AndroidAutoManager] keeps. The app's
 * service says what the lists hold and what a media id plays.
 */
abstract class AndroidAutoService : MediaBrowserServiceCompat() {

    companion object {
        /**
         * Delay between checks while the app is still initialising.
         */
        private const val INITIALISED_CHECK_MS = 250L
    }

    private lateinit var session: MediaSessionCompat
    /**
     * Main-looper handler, so session updates, result delivery and init polling all run on the
     * main thread; its queue is cleared in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** The results the car waits for, by parent media id. */
    private val pendingChildren = HashMap<String, Result<MutableList<MediaBrowserCompat.MediaItem>>>()

    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private val connectionCallback = object : ConnectionCallback {
        override fun onConnected() = onAndroidAutoConnected()
        override fun onDisconnected() = onAndroidAutoDisconnected()
    }

    /**
     * Polled by loadChildrenWhenInitialised, which calls initialiseApp only while the app is
     * neither initialised nor initialising.
     */
    abstract fun isAppInitialising(): Boolean
    abstract fun isAppInitialised(): Boolean
    abstract fun initialiseApp()

    abstract fun getRootExtras(): Bundle?

    /** The title the car shows for the list [parentId], null for its own. */
    abstract fun getParentTitle(parentId: String): String?

    /** The children of [parentMediaId], and whether they come later through [sendChildren] instead. */
    abstract fun getChildren(parentMediaId: String): Pair<Boolean, MutableList<MediaBrowserCompat.MediaItem>>

    /**
     * Receives the last part of a parsed media id, the current queue and the first part.
     */
    abstract fun playMusic(uniqueMusicID: String, nowPlayingQueue: QueueConverter.NowPlayingQueue, musicType: String)

    open fun onQueueUpdated(queue: ArrayList<MediaSessionCompat.QueueItem>?, queueTitle: String?) {}

    open fun addCustomActions(stateBuilder: PlaybackStateCompat.Builder) {}

    /**
     * By default plays through selectMediaId; a null id does nothing.
     */
    open fun playFromMediaId(uniqueMusicID: String?, extras: Bundle?) {
        uniqueMusicID?.let { selectMediaId(it) }
    }

    open fun onSearch(query: String?, extras: Bundle?) {}

    open fun customAction(action: String?, extras: Bundle?) {}

    /** Shows the app's lock screen over whichever of its screens is open on the phone. */
    open fun onAndroidAutoConnected() {
        Logger.i(this, "Android Auto connected")
        val config = AndroidAutoManager.config
        // Nothing is shown when no activity is current.
        config.currentActivityProvider.currentActivity?.let {
            it.startActivity(Intent(it, config.autoLockScreen))
        }
    }

    open fun onAndroidAutoDisconnected() {
        Logger.i(this, "Android Auto disconnected")
        val config = AndroidAutoManager.config
        // Finishes the current activity only if it is the lock screen; any other screen on top is
        // left alone.
        config.currentActivityProvider.currentActivity?.takeIf { config.autoLockScreen.isInstance(it) }?.finish()
    }

    override fun onCreate() {
        super.onCreate()
        // The session is active from creation; setMediaSessionPlaybackState turns it off on
        // STOPPED.
        session = MediaSessionCompat(this, "AndroidAuto").apply {
            setCallback(SessionCallback())
            isActive = true
        }
        // The token must be set in onCreate before a browser client can connect to the session.
        sessionToken = session.sessionToken
        AndroidAutoManager.attach(this, session)
        ConnectionMonitor.addConnectionCallback(connectionCallback)
        // Passed as a weak reference, so the monitor is given no strong hold on the service.
        ConnectionMonitor.startMonitoringConnection(WeakReference(this))
    }

    override fun onDestroy() {
        ConnectionMonitor.removeConnectionCallback(connectionCallback)
        ConnectionMonitor.stopMonitoringConnection()
        AndroidAutoManager.detach()
        session.release()
        // Drops pending init polls and posted deliveries, so none of them runs after the session
        // is released.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        val settings = AndroidAutoManager.config.settings
        // A client that asks for suggested content gets the settings' suggested root; every other
        // client gets the normal root.
        val suggested = rootHints?.getBoolean(BrowserRoot.EXTRA_SUGGESTED) == true
        return BrowserRoot(if (suggested) settings.suggestedRootId else settings.rootId, getRootExtras())
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Detaching lets the result be sent after onLoadChildren returns, which both the polling
        // and a later sendChildren rely on.
        result.detach()
        loadChildrenWhenInitialised(parentId, result)
    }

    /** The app is started first if it isn't (the car may bind the service before any screen opens). */
    private fun loadChildrenWhenInitialised(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        if (!isAppInitialised()) {
            if (!isAppInitialising()) initialiseApp()
            // Retries every 250 ms until the app is initialised; each try starts initialisation
            // only if none is running.
            handler.postDelayed({ loadChildrenWhenInitialised(parentId, result) }, INITIALISED_CHECK_MS)
            return
        }
        // Stored before getChildren, so a sendChildren made from inside it or later finds the
        // result.
        pendingChildren[parentId] = result
        val (later, items) = getChildren(parentId)
        // When later is true, the subclass must call sendChildren itself, or the car keeps waiting
        // for an answer.
        if (!later) sendChildren(items, parentId)
    }

    /** Hands the car the children of [mediaID] it waits for. */
    fun sendChildren(mediaItems: MutableList<MediaBrowserCompat.MediaItem>, mediaID: String) {
        // Copied at once, so later changes to the caller's list don't reach the car.
        val items = ArrayList(mediaItems)
        // Sent at most once: remove takes the entry, so a second call or an unknown id finds
        // nothing.
        handler.post { pendingChildren.remove(mediaID)?.sendResult(items) }
    }

    /** Makes [queue] the session's queue, made from the list [title]. */
    fun updateQueue(queue: List<MediaSessionCompat.QueueItem>, title: String) {
        // Set at once, while the session's queue is updated later on the main thread.
        AndroidAutoManager.nowPlayingQueue = QueueConverter.NowPlayingQueue(title, queue)
        handler.post {
            session.setQueue(queue)
            // The title is looked up from the list's media id and may be null.
            session.setQueueTitle(getParentTitle(title))
        }
        // The hook gets its own copy of the queue.
        onQueueUpdated(ArrayList(queue), title)
    }

    /** Plays [mediaId] from the current list: its place there becomes the queue's index. */
    fun selectMediaId(mediaId: String) {
        // The index of the id among the current list's keys; an id not in the list leaves the
        // previous index.
        val index = AndroidAutoManager.mCurrentList?.keys?.indexOf(mediaId) ?: -1
        if (index >= 0) AndroidAutoManager.mCurrentIndexOnQueue = index
        val parts = MediaIdParser.extractBrowseCategoryFromMediaID(mediaId)
        // Plays with the queue as it stands, which updateQueue may have replaced.
        playMusic(parts.last(), AndroidAutoManager.nowPlayingQueue, parts.first())
    }

    /**
     * Shows the message in an error state at position 0 with speed 0. No actions are offered until
     * the next playback update.
     */
    fun showError(message: String) {
        handler.post {
            session.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0f)
                    .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, message)
                    .build()
            )
        }
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        /**
         * Read on every call, so a replaced config's player is picked up.
         */
        private val player get() = AndroidAutoManager.config.playerController

        override fun onPlay() {
            // a station the car was shown (not yet played) plays on the car's play button
            if (player.currentService == null) AndroidAutoManager.currentPlayable?.play() else player.play()
        }

        override fun onPause() = player.pause()
        override fun onStop() = player.stop()
        override fun onSkipToNext() = player.skipForward()
        override fun onSkipToPrevious() = player.skipBackward()
        override fun onSeekTo(pos: Long) = player.seekTo(pos)

        override fun onSkipToQueueItem(id: Long) {
            // Treats the queue id as a position in mCurrentList, as QueueConverter numbers them;
            // ids outside the list are ignored.
            AndroidAutoManager.mCurrentList?.keys?.elementAtOrNull(id.toInt())?.let { selectMediaId(it) }
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) = playFromMediaId(mediaId, extras)
        override fun onPlayFromSearch(query: String?, extras: Bundle?) = onSearch(query, extras)
        override fun onCustomAction(action: String?, extras: Bundle?) = customAction(action, extras)
    }
}
