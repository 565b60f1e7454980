/*
 * create only builds the channel object and registers it nowhere. NotificationChannel needs API
 * level 26 or higher, so create does too.
 */
package notification2

import android.app.NotificationChannel

/**
 * Notification channels of the app, made by [NotificationChannelFactory].
 */
object ChannelHelper {

    /** Channels need nothing before they are made on this platform; kept as the place to do it. */
    fun prepare() = Unit
}

/**
 * Makes a notification channel.
 */
object NotificationChannelFactory {
    fun create(id: String, name: CharSequence, importance: Int) = NotificationChannel(id, name, importance)
}
