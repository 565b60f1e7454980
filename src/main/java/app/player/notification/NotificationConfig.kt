/*
 * Carries the service, player class, tap target, tint string, button config and dismissal flag
 * that MediaNotificationManager reads; hasCustomMediaButtons is true only for a non-null,
 * non-empty button list.
 */
package app.player.notification

import android.app.Service
import lifecycle.LifecycleManager
import media.MediaButtonConfig

class NotificationConfig(
        val context: Service,
        val playerClass: Class<*>,
        val pendingIntentClass: Class<*>?,
        val notifColorStr: String?,
        val mediaButtonConfig: MediaButtonConfig?,
        val dismissibleNotifications: Boolean = false,
        val lifecycleManager: LifecycleManager?
) {

    fun hasCustomMediaButtons(): Boolean =
            mediaButtonConfig?.buttons?.isNotEmpty() == true
}
