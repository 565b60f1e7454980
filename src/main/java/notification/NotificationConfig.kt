package notification

import android.app.Service

import lifecycle.LifecycleManager

/**
 * Any shared configuration details for download service notifications
 *
 * @property context The context to be used
 * @property lifecycleManager The lifecycle manager in use
 *
 */
class NotificationConfig(val context: Service, var lifecycleManager: LifecycleManager?)
