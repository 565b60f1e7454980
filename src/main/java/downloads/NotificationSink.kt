/*
 * Contract between the download service and whatever shows its downloads: one notification per
 * DownloadDetail, addressed by id, plus a summary built from the requests still in progress.
 */
package downloads

import android.app.Service
import android.content.Context
import download.DownloadRequest

/** Where the download service shows its downloads: one notification each, and a summary. */
interface NotificationSink {
    fun postNotification(detail: DownloadDetail)
    fun cancel(id: Int)
    fun clearDown()
    /**
     * The Boolean return tells the caller whether the service was moved to the foreground.
     */
    fun pushServiceToForeground(service: Service, requestsInProgress: List<DownloadRequest>, notificationWhenMS: Long): Boolean
    fun updateNotificationSummary(context: Context, requestsInProgress: List<DownloadRequest>, whenMS: Long)
}
