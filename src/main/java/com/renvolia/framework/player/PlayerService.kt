/*
 * Shows and updates the media notification for Player. Player starts it on each play. onCreate
 * registers it as an event and service listener, and onStartCommand runs a notification button's
 * action and then reposts. PLAYBACK events keep the notification's state current until STOPPED
 * cancels it and stops the service, and onDestroy then unregisters.
 */
package com.renvolia.framework.player

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.player.notification.ButtonPolicy
import app.player.notification.MediaNotificationManager
import app.player.notification.NotificationConfig
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.NotificationDetail
import playback.Playable
import playback.PlayerEventListener
import playback.PlayerListener

/**
 * Keeps playback going in the foreground with the media notification: it shows what [Player] plays
 * and its buttons send this service the actions (PLAY, PAUSE, STOP) it hands to the player. It ends
 * when the player stops.
 */
class PlayerService : Service(), PlayerEventListener, PlayerListener {

    private lateinit var notifications: MediaNotificationManager

    override fun onCreate() {
        super.onCreate()
        // Launcher activity class for the notification config, resolved by reflection. It is null
        // when the package has no launcher or the class can't be loaded.
        val launcher = packageManager.getLaunchIntentForPackage(packageName)?.component?.className
            ?.let { runCatching { Class.forName(it) }.getOrNull() }
        notifications = MediaNotificationManager(
            NotificationConfig(this, PlayerService::class.java, launcher, null, null, lifecycleManager = null)
        )
        Player.addPlayerEventListener(this)
        Player.addServiceChangeListener(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Actions arrive prefixed with this class's name, and stripping it leaves the bare
        // ButtonPolicy action. A missing or unknown action, such as Player's plain start intent,
        // only reposts.
        when (intent?.action?.removePrefix(PlayerService::class.java.name)) {
            ButtonPolicy.ACTION_PLAY -> Player.play()
            ButtonPolicy.ACTION_PAUSE -> Player.pause()
            ButtonPolicy.ACTION_STOP -> Player.stop()
        }
        post()
        // The system does not restart it after killing it; Player starts it again on the next
        // play.
        return START_NOT_STICKY
    }

    override fun playerEventReceived(evt: AIMPlayerEvent) {
        // Only PLAYBACK events change the notification; progress and cast events are ignored.
        if (evt.event != AIMPlayerEvent.PlayerEvent.PLAYBACK) return
        if (evt.playbackState == AIMPlayerEvent.PlaybackState.STOPPED) {
            notifications.cancel(NOTIFICATION_ID)
            stopSelf()
        } else {
            // Shows the event's own playback state.
            post(evt.playbackState)
        }
    }

    /**
     * A new playable reposts with its own title and description.
     */
    override fun onServiceChanged(service: Playable?) = post()

    private fun post(state: AIMPlayerEvent.PlaybackState = Player.playbackState) {
        // Nothing is posted while stopped or when there is no current playable.
        if (state == AIMPlayerEvent.PlaybackState.STOPPED) return
        val service = Player.currentService ?: return
        notifications.postNotification(
            NotificationDetail(
                id = NOTIFICATION_ID,
                messageTitle = service.title,
                messageText = service.description,
                tickerText = service.title,
                playbackState = state,
                canPause = Player.currentSource?.canPause() ?: false
            )
        )
    }

    override fun onDestroy() {
        Player.removePlayerEventListener(this)
        Player.removeServiceChangeListener(this)
        notifications.cleanUp()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /**
         * A fixed id makes every post replace the same notification and lets cancel remove it.
         */
        const val NOTIFICATION_ID = 12345678
    }
}
