/*
 * Builds and posts media playback notifications for a service from a NotificationDetail.
 * buildNotification records the id, scales the artwork, creates the channel on O and above, fills
 * in the text, picks the buttons and attaches MediaStyle with the session token. postNotification
 * then either leaves foreground and posts the notification normally, when it may be dismissed, or
 * starts foreground. pushToForeground always starts foreground. notificationId is shared state, so
 * buildNotification must run before showNotification for the latest id to be used.
 */
package app.player.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.renvolia.framework.base.player.NotificationDetail
import com.renvolia.framework.download.ForegroundServiceHelper
import com.renvolia.framework.player.common.R
import com.renvolia.framework.player.common.mediasession.MediaSessionHandler
import com.renvolia.framework.utils.extensions.toColor
import notification2.ChannelHelper
import notification2.NotificationChannelFactory
import graphics.BitmapUtils
import logging.Logger
import media.MediaButtonItem
import media.MediaNotificationHandler

class MediaNotificationManager(
    private val config: NotificationConfig
) : MediaNotificationHandler {

    private val notificationManager = config.context.getSystemService(
        Context.NOTIFICATION_SERVICE
    ) as NotificationManager
    /**
     * Created once, at construction. It is null when no pendingIntentClass is configured, and then
     * tapping the notification opens nothing. Android 12 (S) and later require a mutability flag.
     */
    private val contentIntent = config.pendingIntentClass?.let { pendingIntentClass ->
        PendingIntent.getActivity(
            config.context,
            0,
            Intent(config.context, pendingIntentClass),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
    }
    private val buttonPolicy = ButtonPolicy()
    /**
     * Holds -1 until the first build; buildNotification writes it and showNotification reads it.
     */
    private var notificationId = -1
    private var active: Boolean = true

    init {
        // Clears any notification left under the fallback id used when a detail has no id, and
        // also stops foreground.
        cancel(12345678)
    }

    private fun buildNotification(detail: NotificationDetail): Notification {
        notificationId = detail.id ?: 12345678

        val bitmapDimension = 72f // use 72dp as default for the notification image
        // Converts 72dp to pixels for the current density; for example, a density of 3.0 gives
        // 216px.
        val bitmapDimensionPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            bitmapDimension,
            config.context.resources.displayMetrics
        )

        // When there is no artwork, a white colour resource is turned into a bitmap and scaled. If
        // that also returns null, no large icon is set.
        val tempBitmap = detail.largeImage?.let { largeImage ->
            BitmapUtils.scale(largeImage, bitmapDimensionPx.toInt(), bitmapDimensionPx.toInt())
        } ?: BitmapUtils.getBitmapFromRes(
            android.R.color.white,
            config.context
        )?.let { generatedBitmap ->
            BitmapUtils.scale(generatedBitmap, bitmapDimensionPx.toInt(), bitmapDimensionPx.toInt())
        }

        /* The app name is used as channel id; the channel itself is created on version O or above */
        val channelId = config.context.getString(R.string.app_name)
        // Notification channels exist only on O and later. The channel is created on every build,
        // with sound off and no badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.prepare()
            NotificationChannelFactory.create(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_DEFAULT
            ).run {
                description = channelId
                setSound(null, null)
                setShowBadge(false)
                notificationManager.createNotificationChannel(this)
            }
        }

        /* Fill notification ui with details */
        val notificationBuilder = NotificationCompat.Builder(
            config.context, channelId
        ).apply {
            contentIntent?.let { setContentIntent(it) }

            setTicker(detail.tickerText ?: "")

            if (detail.subText?.isNotEmpty() == true) {
                setSubText(detail.subText)
            }
            setContentTitle(detail.messageTitle ?: "")
            setContentText(detail.messageText ?: "")
            setSmallIcon(detail.icon ?: R.drawable.status)

            // A recycled bitmap cannot be drawn, so it is left out rather than passed to the
            // builder.
            if (tempBitmap != null && !tempBitmap.isRecycled) {
                setLargeIcon(tempBitmap)
            }

            setLocalOnly(true)
            setWhen(System.currentTimeMillis())
            setShowWhen(false)
            setOnlyAlertOnce(true)
            setColor(resolveColor(config.notifColorStr))
            setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        val compactActions = arrayListOf<Int>()
        val mediaButtons = arrayListOf<MediaButtonItem>()

        // Configured buttons are filtered per detail by the policy; when none are configured, the
        // policy supplies the defaults.
        if (config.hasCustomMediaButtons()) {
            config.mediaButtonConfig?.buttons?.forEach { buttonItem ->
                if (buttonPolicy.shouldAddActionForButton(buttonItem, detail)) {
                    mediaButtons.add(buttonItem)
                }
            }
        } else {
            mediaButtons.addAll(buttonPolicy.getDefaultMediaButtons(config.context, detail))
        }

        // At most five actions are added, and only the first three also appear in the compact
        // view. For example, six buttons give actions 0 to 4, with compact indices 0, 1 and 2.
        mediaButtons.forEachIndexed { index, mediaButtonItem ->
            if (index < 5) {
                notificationBuilder.addAction(createMediaButtonAction(config.context, mediaButtonItem))
                if (index < 3) {
                    compactActions.add(index)
                }
            }
        }

        // Copies the compact indices into an IntArray for the vararg setShowActionsInCompactView.
        val compiledActions = IntArray(compactActions.size)
        for (i in compactActions.indices) {
            if (i >= 3) {
                break
            }
            compiledActions[i] = compactActions[i]
        }

        // return build notification
        return notificationBuilder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle().run {
                // Linking the session token lets system media controls drive the player's session.
                setMediaSession(MediaSessionHandler.getSessionToken())
                setShowActionsInCompactView(*compiledActions)
            }
        ).build()
    }

    private fun createMediaButtonAction(
        context: Context,
        mediaButtonItem: MediaButtonItem
    ): NotificationCompat.Action {
        // All actions share request code 123, but each intent's action is the player class name
        // followed by the button action, so the PendingIntents stay distinct. A null button action
        // appends the text "null".
        val pendingIntent = PendingIntent.getService(
            context,
            123,
            Intent(
                config.playerClass.name + mediaButtonItem.action,
                null,
                context,
                config.playerClass
            ),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
        return NotificationCompat.Action.Builder(
            mediaButtonItem.imageResourceId,
            mediaButtonItem.name,
            pendingIntent
        ).build()
    }

    private fun resolveColor(colorStr: String?): Int {
        // Falls back to the notification_tint resource when the string is null or toColor returns
        // null.
        return colorStr?.toColor()
            ?: ContextCompat.getColor(config.context, R.color.notification_tint)
    }

    /**
     * @param startInForeground pass false if ondemand allowed. If it's false, then you have to call
     * pushToForeground() or startForeground(id, notification) to enforce it go on foreground.
     */
    @SuppressLint("InlinedApi")
    private fun showNotification(
        startInForeground: Boolean,
        notification: Notification
    ) {
        try {
            if (startInForeground) {
                ServiceCompat.startForeground(
                    config.context,
                    notificationId,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                // STOP_FOREGROUND_DETACH leaves foreground but keeps the notification, and notify
                // then reposts it under the same id so it can be swiped away.
                ServiceCompat.stopForeground(
                    config.context,
                    ServiceCompat.STOP_FOREGROUND_DETACH
                )
                notificationManager.notify(notificationId, notification)
            }
        } catch (e: Exception) {
            // On S and later, starting foreground from the background throws, and that case is
            // only logged as a warning. Every other exception is logged as an error, and none are
            // rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ForegroundServiceHelper.isStartNotAllowed(e)) {
                Logger.w(this, "Cannot start foreground service whilst app is in the background API 31+")
            } else {
                Logger.e(this, e)
            }
        }
    }

    override fun cancel(i: Int) {
        Logger.d(this, "cancel $i")

        // stopForeground(true) also removes the foreground notification; cancel then removes the
        // notification with the given id.
        config.context.stopForeground(true)
        notificationManager.cancel(i)
    }

    override fun cleanUp() {
        active = false
    }

    override fun postNotification(detail: NotificationDetail) {
        Logger.i(this, "postNotification $detail")

        val notification = buildNotification(detail)

        // A notification is posted as dismissible only when the config allows it and the policy
        // accepts the current playback state; otherwise the service goes to foreground.
        if (config.dismissibleNotifications && buttonPolicy.isNotificationDismissibleForState(detail.playbackState)) {
            showNotification(false, notification)
        } else {
            showNotification(true, notification)
        }
    }

    override fun pushToForeground(detail: NotificationDetail) {
        // Starts foreground regardless of the dismissibility settings.
        showNotification(true, buildNotification(detail))
    }

    companion object

}
