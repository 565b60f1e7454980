/*
 * Hooks itself into DownloadManager when created: its notifier becomes the manager's notification
 * sink, and it listens for download events. Each start command either cancels the request named by
 * the intent's "request_id" extra or brings the service to the foreground with the requests still
 * in progress. The all-processed event stops the service, and onDestroy undoes the hooks.
 */
package com.renvolia.framework.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.renvolia.framework.base.download.AIMDownloadEvent
import download.DownloadEventListener
import download.DownloadManager
import notification.DownloadNotifier
import notification.NotificationConfig

/**
 * Runs while downloads do: in the foreground, showing each download's notification (its cancel
 * action comes back here), and stops once all are processed.
 */
class DownloadService : Service(), DownloadEventListener {

    private lateinit var notifier: DownloadNotifier

    override fun onCreate() {
        super.onCreate()
        notifier = DownloadNotifier(NotificationConfig(this, null))
        DownloadManager.notificationSink = notifier
        DownloadManager.addDownloadListener(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any action containing ".action.CANCEL_DOWNLOAD" counts as a cancel; a missing extra is
        // looked up as -1.
        if (intent?.action?.contains(".action.CANCEL_DOWNLOAD") == true) {
            DownloadManager.getRequest(intent.getIntExtra("request_id", -1))?.let { DownloadManager.cancel(it) }
        } else {
            notifier.pushServiceToForeground(this, DownloadManager.getRequestsInProgress(), System.currentTimeMillis())
        }
        // Not sticky, so the system won't restart the service with a null intent after killing it.
        return START_NOT_STICKY
    }

    override fun downloadEventReceived(evt: AIMDownloadEvent) {
        if (evt.event == AIMDownloadEvent.DownloadEventType.ALL_REQUESTS_PROCESSED) {
            // Detach leaves the last notification showing after the service leaves the foreground.
            stopForeground(STOP_FOREGROUND_DETACH)
            stopSelf()
        }
    }

    override fun onDestroy() {
        DownloadManager.removeDownloadListener(this)
        // Clears the sink only if it still points to this service's notifier, so a newer notifier
        // set in the meantime stays in place.
        if (DownloadManager.notificationSink == notifier) DownloadManager.notificationSink = null
        notifier.clearDown()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
