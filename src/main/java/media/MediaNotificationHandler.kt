/*
 * A contract only; postNotification and pushToForeground both take the NotificationDetail to show.
 */
package media

import com.renvolia.framework.base.player.NotificationDetail

/**
 * Shows what plays in a notification.
 */
interface MediaNotificationHandler {
    fun postNotification(detail: NotificationDetail)
    fun pushToForeground(detail: NotificationDetail)
    fun cancel(i: Int)
    fun cleanUp()
}
