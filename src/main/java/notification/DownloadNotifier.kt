/*
 * Turns DownloadDetail snapshots into Android notifications: one ongoing progress notification per
 * download id, each with a cancel action, plus one group summary under a fixed id that also serves
 * as the foreground-service notification. Per-download posts go through a main-looper handler,
 * except on Android 14+ when the context is a DownloadJobService, where the notification is
 * attached to the running job instead. Every method shares the NotificationManager taken from
 * config.context, and construction clears any summary already shown under the fixed id.
 */
package notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue

import androidx.core.app.NotificationCompat

import com.renvolia.framework.download.DownloadJobService
import com.renvolia.framework.download.DownloadService
import com.renvolia.framework.download.ForegroundServiceHelper as ForegroundErrors
import com.renvolia.framework.download.R

import graphics.BitmapUtils
import logging.Logger

import downloads.DownloadDetail
import download.DownloadRequest
import downloads.NotificationSink

/**
 * Shared by the summary notification and startForeground, so the foreground notification is the
 * summary itself.
 */
private const val NOTIFICATION_ID = 111
/**
 * Groups every per-download notification under the summary posted with setGroupSummary.
 */
private const val GROUP_KEY_DOWNLOAD_MANAGER = "download_manager"
/**
 * Progress is drawn as a percentage, so detail.progress is expected in 0..100.
 */
private const val MAX_PROGRESS = 100
/**
 * Large icon edge in dp; it is converted to pixels using the device density before scaling.
 */
private const val COMPAT_IMAGE_SIZE = 72

/**
 * Implementation of [NotificationSink] for the download service
 *
 * @property config Configuration for the notifier
 *
 * @constructor Sets up for [context] the [notificationManager]
 */
class DownloadNotifier(private val config: NotificationConfig) : NotificationSink {

    /**
     * Bound to the main looper, so postNotification delivers its notify calls on the main thread
     * whatever thread it is called from.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private fun cancelOnMain(id: Int) {
        notificationManager.cancel(id)
    }

    /**
     * Creates the channel on Android O+ on every call (silent, no badge). Then scales the large
     * image to a square icon and builds an ongoing, alert-once, determinate progress notification
     * with a cancel action.
     */
    private fun buildNotification(detail: DownloadDetail): Notification {
        val channelId =
                config.context.getString(R.string.app_name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = channelId
            channel.setSound(null, null)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }

        // Density-dependent size: at a density of 2.0, 72 dp becomes 144.0 px, and toInt() below
        // truncates any fraction.
        val size =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        COMPAT_IMAGE_SIZE.toFloat(),
                        config.context.resources.displayMetrics
                )
        // Without a large image in the detail, falls back to a scaled bitmap from the platform
        // white colour resource; stays null if neither is available.
        val largeIcon: Bitmap? =
                detail.largeImage?.let {
                    BitmapUtils.scale(
                            it,
                            size.toInt(),
                            size.toInt()
                    )
                }
                        ?: BitmapUtils.getBitmapFromRes(
                                android.R.color.white,
                                config.context
                        )?.let {
                            BitmapUtils.scale(
                                    it,
                                    size.toInt(),
                                    size.toInt()
                            )
                        }

        val notification = NotificationCompat.Builder(
                config.context,
                channelId
        )
                .setTicker(detail.tickerText ?: "")
                .setContentTitle(detail.messageTitle ?: "")
                .setLocalOnly(true)
                .setWhen(detail.startTimeMs)
                .setShowWhen(false)
                .setGroup(GROUP_KEY_DOWNLOAD_MANAGER)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(
                        MAX_PROGRESS,
                        detail.progress,
                        false
                )
                .setContentText(detail.messageText ?: "")
                .setSmallIcon(R.drawable.download_notification_small_icon)
                .addAction(buildCancelAction(config.context, detail.id))

        // Large Image
        if (largeIcon?.isRecycled == false) {
            // A recycled bitmap cannot be drawn, so it is skipped and the notification shows no
            // large icon.
            notification.setLargeIcon(largeIcon)
        }

        return notification.build()
    }

    /**
     * Each action string ends with the download id, e.g. DownloadService's class name plus
     * .action.CANCEL_DOWNLOAD.7 for id 7. Intents for different downloads therefore do not compare
     * equal, and the shared request code 123 with FLAG_UPDATE_CURRENT does not overwrite another
     * download's cancel intent.
     */
    private fun buildCancelAction(
            context: Service,
            id: Int
    ): NotificationCompat.Action {
        val intentAction = StringBuilder()
        intentAction.append(
                if (context is DownloadJobService) {
                    DownloadJobService::class.java.name
                } else {
                    DownloadService::class.java.name
                }
        )
        intentAction.append(".action.CANCEL_DOWNLOAD")
        intentAction.append(".")
        intentAction.append(id)

        val cancelIntent =
                Intent(
                        intentAction.toString(),
                        null,
                        context,
                        if (context is DownloadJobService) DownloadJobService::class.java else DownloadService::class.java
                )

        // The id travels both in the action string and as the request_id extra.
        cancelIntent.putExtra("request_id", id)

        val cancelPendingIntent =
                PendingIntent.getService(
                        context,
                        123,
                        cancelIntent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                )

        return (NotificationCompat.Action.Builder(
                R.drawable.ic_download_cancel_black_24dp,
                context.getString(R.string.cancel),
                cancelPendingIntent
        )).build()
    }

    /**
     * Returns a builder rather than a Notification, so pushServiceToForeground and
     * updateNotificationSummary can both build from it. The summary text counts the in-progress
     * requests: 3 requests gives "3 " followed by the files-downloading string.
     */
    private fun buildSummaryBuilder(
            context: Context,
            inProgressRequests: List<DownloadRequest>,
            whenMS: Long
    ): NotificationCompat.Builder {
        val channelId = context.getString(R.string.app_name)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = channelId
            // Same channel id as buildNotification, but this path asks for high importance and
            // leaves the badge setting untouched.
            notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
            notificationChannel.setSound(null, null)
            createNotificationChannel(notificationChannel)
        }

        val messageString =
                "${inProgressRequests.size} ${
                    context.getString(R.string.download_notification_text_files_downloading)
                }"
        val style = NotificationCompat.InboxStyle()
        style.setSummaryText(messageString)

        val notificationBuilder =
                NotificationCompat.Builder(
                        context,
                        channelId
                )
                        .setSmallIcon(R.drawable.download_notification_small_icon)
                        .setWhen(whenMS)
                        .setStyle(style)
                        .setGroup(GROUP_KEY_DOWNLOAD_MANAGER)
                        .setGroupSummary(true)

        return notificationBuilder
    }

    /**
     * Only called from handler posts, so the notify itself runs on the main thread.
     */
    private fun notifyOnMain(id: Int, notification: Notification) {
        Logger.d(this, "notify $id")
        notificationManager.notify(id, notification)
    }

    /**
     * Cancel the notification with [id]
     *
     * @param id The id identifying the notification
     */
    override fun cancel(id: Int) {
        Logger.d(this, "cancel $id")
        // A fresh handler on the service's main looper, so cancellation also runs on the main
        // thread.
        Handler(config.context.mainLooper).post { cancelOnMain(id) }
    }

    /**
     * Only logs; it releases nothing.
     */
    override fun clearDown() {
        Logger.d(this, "clearDown")
    }

    /**
     * Public; buildSummaryBuilder routes its channel creation through here.
     */
    fun createNotificationChannel(notificationChannel: NotificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Create and post the notification with the parameters in [detail]
     *
     * @param detail The [DownloadDetail] containing the details to be used to build the
     * [Notification]
     */
    override fun postNotification(detail: DownloadDetail) {
        val notification = buildNotification(detail)
        val id = detail.id
        // On Android 14+ a DownloadJobService attaches the notification to its job; if the job has
        // no params, nothing is posted at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                config.context is DownloadJobService
        ) {
            // Android 14
            val params = (config.context as DownloadJobService).params ?: return
            (config.context as DownloadJobService).setNotification(
                    params,
                    id,
                    notification,
                    0
            )
        } else {
            // In every other case the post goes through the main-looper handler, with the already
            // built Notification captured in the lambda.
            handler.post { notifyOnMain(id, notification) }
        }
    }

    /**
     * Push the [DownloadService] to the foreground
     *
     * @param requestsInProgress The list of [DownloadRequest] objects describing the downloads
     * @param notificationWhenMS The notification start time in ms
     *
     * @return True if the service was pushed to foreground & false if it could not be
     */
    @SuppressLint("InlinedApi")
    override fun pushServiceToForeground(
            service: Service,
            requestsInProgress: List<DownloadRequest>,
            notificationWhenMS: Long
    ): Boolean {
        // Any exception yields false. On Android 12+, an exception that
        // ForegroundErrors.isStartNotAllowed reports is logged as a warning; every other exception
        // is logged as an error.
        return try {
            service.startForeground(
                    NOTIFICATION_ID,
                    buildSummaryBuilder(service, requestsInProgress, notificationWhenMS).build()
            )
            true
        } catch (e: Exception) {
            // Android 12 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ForegroundErrors.isStartNotAllowed(e)
            ) {
                Logger.w(
                        this,
                        "Cannot start foreground service whilst app is in the background API 31+"
                )
            } else {
                Logger.e(this, e)
            }
            false
        }
    }

    /**
     * Unlike postNotification, this acts only on the Android 14+ job path; otherwise it does
     * nothing.
     */
    fun setServiceNotification(detail: DownloadDetail) {
        val notification = buildNotification(detail)
        val id = detail.id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                config.context is DownloadJobService
        ) {
            // Android 14
            val params = (config.context as DownloadJobService).params ?: return
            (config.context as DownloadJobService).setNotification(
                    params,
                    id,
                    notification,
                    0
            )
        }
    }

    /**
     * Calls the manager directly on the caller's thread, not through the handler.
     */
    override fun updateNotificationSummary(
            context: Context,
            requestsInProgress: List<DownloadRequest>,
            whenMS: Long
    ) {
        Logger.d(
                this,
                "updateNotificationSummary : Requests in progress : ${requestsInProgress.size}"
        )
        // An empty list cancels the summary under NOTIFICATION_ID rather than showing "0" files
        // downloading.
        if (requestsInProgress.isNotEmpty()) {
            val builder = buildSummaryBuilder(context, requestsInProgress, whenMS)
            notificationManager.notify(
                    NOTIFICATION_ID,
                    builder.build()
            )
        } else {
            notificationManager.cancel(NOTIFICATION_ID)
        }
    }

    /**
     * Declared after the methods but before init. Kotlin runs initializers in textual order, so
     * the init block below already sees it set.
     */
    private val notificationManager: NotificationManager =
            config.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Construction removes any summary already showing under the fixed id.
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
