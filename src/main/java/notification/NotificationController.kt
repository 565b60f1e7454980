package notification

import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import com.renvolia.framework.download.DownloadConfig
import com.renvolia.framework.download.DownloadService

import imageloader.ImageLoader
import logging.Logger

import downloads.DownloadDetail
import download.DownloadRequest

import image.ImageLoadListener as ImageCallback
import transformation.ImageTransformation as ImageRequestFactory

/**
 * If/When the app is in the background, or when configured to show them in the foreground, this
 * class will be responsible for building & updating the download notification. The
 * [DownloadNotifier] [notifier] is used to actually create the [Notification]
 *
 * @property notificationWhenMS The start time of any notifications in ms
 */
class NotificationController(private val notificationWhenMS: Long) {

    private var context: Context? = null
    private var config: DownloadConfig? = null
    private var notifier: DownloadNotifier? = null
    /**
     * Caches loaded large images by download id so later progress updates reuse them without
     * reloading; entries are dropped on cancel.
     */
    internal val bitmaps = HashMap<Int, Bitmap?>()

    /**
     * The most recently posted detail per download id; entries are dropped on cancel.
     */
    private val latestDetails = HashMap<Int, DownloadDetail>()

    /**
     * A null request still yields a detail with empty texts and progress 0, so the notification
     * can always be built.
     */
    private fun buildDetail(
            downloadRequest: DownloadRequest?,
            id: Int,
            notificationStartMs: Long
    ): DownloadDetail {
        val url = downloadRequest?.content?.downloadImageUrl
        val bitmap = bitmaps[id]
        return DownloadDetail(
                id,
                notificationStartMs,
                url,
                bitmap,
                downloadRequest?.content?.downloadTitle ?: "",
                downloadRequest?.notificationMessageText ?: "",
                downloadRequest?.content?.downloadTitle ?: "",
                downloadRequest?.progress?.toInt() ?: 0
        )
    }

    fun cancel(id: Int) {
        bitmaps.remove(id)
        latestDetails.remove(id)
        notifier?.cancel(id)
    }

    /**
     * After this, every notifier call becomes a no-op until init runs again.
     */
    fun clearDown() {
        notifier?.clearDown()
        notifier = null
    }

    /**
     * Initialise the [notifier] with the [service] as context & the [config] used for
     * configuration
     *
     * @param service The [Service] instance in use
     * @param config The [DownloadConfig] instance
     *
     * @return The [DownloadNotifier] instance created
     */
    fun init(
            service: Service,
            config: DownloadConfig
    ): DownloadNotifier {
        this.context = service
        this.config = config
        this.notifier = DownloadNotifier(
                NotificationConfig(
                        context = service,
                        lifecycleManager = config.lifecycleManager
                )
        )
        // Safe to assert here because the notifier was assigned on the line above.
        return notifier!!
    }

    private fun postDetail(
            context: Context,
            downloadDetail: DownloadDetail,
            imageRequestFactory: ImageRequestFactory?
    ) {
        latestDetails[downloadDetail.id] = downloadDetail
        // Without a cached image the notification is posted at once without one, and the image
        // callback posts it again once the load succeeds.
        if (downloadDetail.largeImage != null) {
            notifier?.postNotification(downloadDetail)
        } else {
            downloadDetail.largeImageUrl?.let {
                loadLargeImage(
                        context,
                        downloadDetail,
                        it,
                        imageRequestFactory
                )
            }
            notifier?.postNotification(downloadDetail)
        }
    }

    private fun postRequest(
            downloadRequest: DownloadRequest?,
            imageRequestFactory: ImageRequestFactory?,
            id: Int,
            notificationStartMs: Long
    ) {
        context?.let {
            postDetail(
                    it,
                    buildDetail(downloadRequest, id, notificationStartMs),
                    imageRequestFactory
            )
        }
    }

    /**
     * Notifications show when the app is in the background or when the config asks for them in the
     * foreground; a missing lifecycle manager counts as foreground.
     */
    private fun shouldShowNotification(config: DownloadConfig): Boolean {
        return (config.lifecycleManager?.isAppInBackground() == true) ||
                (
                        config.showNotificationInForeground
                        )
    }

    private fun loadLargeImage(
            context: Context,
            downloadDetail: DownloadDetail,
            url: String,
            imageRequestFactory: ImageRequestFactory?
    ) {
        Logger.d(this, "updateNotificationWithImageUrl")

        // With no image request factory the image is never loaded and the notification stays
        // without a large icon.
        imageRequestFactory?.let {
            ImageLoader.loadImage(
                    url,
                    it
            ).load(
                    context,
                    NotificationImageCallback(
                            downloadDetail,
                            this,
                            context,
                            imageRequestFactory
                    ))
        }
    }

    /**
     * Push the [DownloadService] to the foreground
     *
     * @param service The [DownloadService] instance in use
     * @param config The download config in use
     * @param requestsInProgress The list of [DownloadRequest] objects describing the downloads
     *
     * @return True if the service was pushed to the foreground
     */
    fun pushServiceToForeground(
            service: DownloadService,
            config: DownloadConfig,
            requestsInProgress: List<DownloadRequest>
    ): Boolean {
        // Returns false without trying when notifications should not be shown, so the caller
        // treats the service as not in the foreground.
        return if (shouldShowNotification(config)) {
            notifier?.pushServiceToForeground(
                    service,
                    requestsInProgress,
                    notificationWhenMS
            ) ?: false
        } else {
            false
        }
    }

    /**
     * Update the notification associated with a specific [DownloadRequest] with [id]
     *
     * @param config The download config object in use
     * @param downloadRequest The [DownloadRequest] object describing the download
     * @param id The id of the [DownloadRequest] to update
     */
    fun updateNotificationForRequest(
            config: DownloadConfig,
            downloadRequest: DownloadRequest?,
            id: Int
    ) {
        Logger.d(this, "updateNotificationForRequest")
        if (shouldShowNotification(config)) {
            postRequest(
                    downloadRequest,
                    config.imageRequestFactory,
                    id,
                    notificationWhenMS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14
            notifier?.setServiceNotification(
                    buildDetail(
                            downloadRequest,
                            id,
                            notificationWhenMS
                    )
            )
        }
    }

    /**
     * Update the summary notification in the notification shade
     *
     * @param config The download config object in use
     * @param requestsInProgress The [List] of request in progress
     */
    fun updateSummaryNotification(
            config: DownloadConfig,
            requestsInProgress: List<DownloadRequest>
    ) {
        // Skipped until init has set the context.
        if (shouldShowNotification(config) && context != null) {
            notifier?.updateNotificationSummary(
                    context = context!!,
                    requestsInProgress = requestsInProgress,
                    whenMS = notificationWhenMS
            )
        }
    }

    class NotificationImageCallback(
            private val downloadDetail: DownloadDetail,
            private val notificationController: NotificationController,
            private val context: Context,
            private val imageRequestFactory: ImageRequestFactory?
    ) : ImageCallback {

        override fun onResourceReady(drawable: Drawable): Boolean {
            Logger.d(
                    this,
                    "Notification image resource ready"
            )
            // The cast assumes the loader delivers a BitmapDrawable; any other drawable type
            // throws here.
            val bitmap = (drawable as BitmapDrawable).bitmap
            // The image is stored on the detail and in the cache before reposting, so postDetail
            // takes the branch that has an image and does not load it again.
            val latest = notificationController.latestDetails[downloadDetail.id] ?: return true
            latest.largeImage = bitmap
            notificationController.bitmaps.set(downloadDetail.id, bitmap)
            notificationController.postDetail(
                    context,
                    latest,
                    imageRequestFactory
            )
            return true
        }

        /**
         * A failed load only logs; the notification already posted without an image is left as it
         * is.
         */
        override fun onException(e: Exception): Boolean {
            Logger.w(
                    this,
                    e,
                    "Problem loading image for notification ${downloadDetail.largeImageUrl}"
            )
            return true
        }
    }
}
