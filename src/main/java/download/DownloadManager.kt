/*
 * download registers a request, starts the download service and hands the file to a
 * DownloadManager2 that is made on first use, with this object as its listener. The downloader's
 * callbacks find the request by its file path and update progress and notifications. On finish or
 * failure, end removes the request, refreshes the summary and tells the listeners, sending
 * ALL_REQUESTS_PROCESSED once no request remains. All of these share the request list, the start
 * times and the metadata map.
 */
package download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.feed.ContextHolder
import app.podcast.download.DownloadManager2
import app.podcast.download.model.DownloadInfo
import app.podcast.download.model.DownloadListener
import app.storage.StoragePaths
import com.ad.core.podcast.h_2
import com.renvolia.framework.base.download.AIMDownloadEvent
import com.renvolia.framework.base.download.AIMDownloadEvent.DownloadEventType
import com.renvolia.framework.base.download.AIMDownloadMetaDataType
import com.renvolia.framework.download.DownloadService
import com.renvolia.framework.utils.extensions.md5
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import downloads.DownloadDetail
import downloads.NotificationSink
import playback.Playable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The episodes downloaded to the device: each is kept in the app's "downloads" folder under the md5
 * of its download url (its image beside it with ".jpg" added), fetched on WorkManager by
 * [DownloadManager2]. While downloads run, the [DownloadService] shows them through its
 * [NotificationSink]; listeners are told of each step.
 */
object DownloadManager : DownloadListener {

    /**
     * Copy-on-write lists let listeners be added or removed while notify iterates, and addIfAbsent
     * keeps one entry per listener.
     */
    private val listeners = CopyOnWriteArrayList<DownloadEventListener>()
    /**
     * Holds one request per download url in flight; only end removes one.
     */
    private val requests = CopyOnWriteArrayList<DownloadRequest>()
    /**
     * Each change assigns a new map, and LiveData requires that assignment to happen on the main
     * thread.
     */
    private val metadata = MutableLiveData<Map<String, AIMDownloadMetaDataType>>()
    /**
     * Start time per request id for its notification; post falls back to now when one is missing.
     */
    private val startTimes = HashMap<Int, Long>()
    private var fileDownloads: DownloadManager2? = null

    /** Set by the download service while it runs. */
    var notificationSink: NotificationSink? = null

    /**
     * Null when the context is missing or when any exception is thrown; callers then skip their
     * work.
     */
    private fun context(): Context? = runCatching { ContextHolder.context.get() }.getOrNull()

    /**
     * The path comes from StoragePaths, but with no context the folder is null.
     */
    fun downloadsDir(): File? = context()?.let { File(StoragePaths.filesDirPath, "downloads") }

    /** Points the item at its downloaded copy and image, when they are on the device. */
    fun applyContentUriAndThumbnail(item: ODItem) {
        val dir = downloadsDir() ?: return
        // Items with the same download url share one file name, so they share one copy.
        val name = item.downloadFileUrl.md5()
        File(dir, name).takeIf { it.isFile }?.let { item.contentUri = it.toURI().toString() }
        File(dir, "$name.jpg").takeIf { it.isFile }?.let { item.thumbnailUri = it.toURI().toString() }
    }

    private fun fileFor(content: DownloadContent): File? =
        downloadsDir()?.let { File(it, getMetadataIdFor(content)) }

    fun getMetadataIdFor(content: DownloadContent): String = content.downloadFileUrl.md5()

    fun isContentDownloaded(content: DownloadContent): Boolean = fileFor(content)?.isFile == true

    /**
     * Matched by url, so a new request object for content already in flight finds the existing
     * request.
     */
    fun getRequestForContent(content: DownloadContent): DownloadRequest? =
        requests.firstOrNull { it.content.downloadFileUrl == content.downloadFileUrl }

    fun isRequested(content: DownloadContent): Boolean = getRequestForContent(content) != null

    /**
     * Returns 0 for content not in flight, even when it is already downloaded.
     */
    fun getProgress(content: DownloadContent): Float = getRequestForContent(content)?.progress ?: 0f

    /** Whether two playables are copies of one download. */
    fun metadataIdsMatch(service: Playable?, other: Playable?): Boolean =
        service is DownloadContent && other is DownloadContent && getMetadataIdFor(service) == getMetadataIdFor(other)

    fun addDownloadListener(listener: DownloadEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeDownloadListener(listener: DownloadEventListener) {
        listeners.remove(listener)
    }

    fun observeMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>) = metadata.observeForever(observer)

    fun stopObservingMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>) = metadata.removeObserver(observer)

    fun getMetadata(): Map<String, AIMDownloadMetaDataType>? = metadata.value

    fun getRequestsInProgress(): List<DownloadRequest> = requests.toList()

    fun getRequest(id: Int): DownloadRequest? = requests.firstOrNull { it.id == id }

    /** Starts downloading [request]'s content, unless it is already on the device or on its way. */
    fun download(request: DownloadRequest) {
        // Each early return leaves no request, event or notification behind.
        val context = context() ?: return
        val file = fileFor(request.content) ?: return
        if (file.isFile || isRequested(request.content)) return
        file.parentFile?.mkdirs()
        // Added before REQUEST_ADDED is sent, so listeners then see it in getRequestsInProgress.
        requests.add(request)
        startTimes[request.id] = System.currentTimeMillis()
        notify(AIMDownloadEvent(DownloadEventType.REQUEST_ADDED, request))
        context.startService(Intent(context, DownloadService::class.java))
        // Made once, on the first download, and registered as listener only then, so callbacks
        // never arrive twice.
        val fileDownloads = fileDownloads ?: DownloadManager2(context, h_2(), null).also {
            it.addListener(this)
            fileDownloads = it
        }
        val url = Uri.parse(request.content.downloadFileUrl)
        // The url is passed as both source arguments and the target is the file path read as a
        // Uri; requestAt later matches on that path.
        fileDownloads.startDownloadFile(url, url, Uri.parse(file.path)) {}
        // Until the service has set notificationSink, this 0% notification is skipped.
        post(request, 0, null)
    }

    /** Stops [request]'s download; it ends as a failed one. */
    fun cancel(request: DownloadRequest) {
        // Does nothing before any download has started, and by itself it neither removes the
        // request nor tells the listeners.
        fileFor(request.content)?.let { fileDownloads?.stopDownloadFile(Uri.parse(it.path)) }
    }

    fun deleteDownload(request: DownloadRequest) {
        val file = fileFor(request.content) ?: return
        // With no downloader made yet the left side is null, and the file is deleted directly.
        fileDownloads?.deleteDownloadFile(Uri.parse(file.path)) ?: file.delete()
        request.content.contentUri = null
        val id = getMetadataIdFor(request.content)
        // Read before removal so the event can carry the entry, which is null if there was none;
        // the request list is left untouched.
        val entry = metadata.value?.get(id)
        metadata.value = metadata.value.orEmpty() - id
        notify(AIMDownloadEvent(DownloadEventType.META_DATA_UPDATED, request, entry))
    }

    /**
     * Compares each request's file path with the location's string, which matches the Uri built
     * from that path in download.
     */
    private fun requestAt(info: DownloadInfo): DownloadRequest? =
        requests.firstOrNull { fileFor(it.content)?.path == info.location.toString() }

    override fun didDownload(podcastManager: h_2, total: Long, fileLength: Long, downloadInfo: DownloadInfo) {
        val request = requestAt(downloadInfo) ?: return
        // For example, 512 of 2048 bytes gives 0.25 and a 25% notification; a length of 0 or less
        // keeps the last progress.
        if (fileLength > 0) request.progress = total.toFloat() / fileLength
        post(request, (request.progress * 100).toInt(), null)
        notify(AIMDownloadEvent(DownloadEventType.PROGRESS, request))
    }

    override fun didFinishDownload(podcastManager: h_2, downloadInfo: DownloadInfo) {
        val request = requestAt(downloadInfo) ?: return
        val content = request.content
        request.progress = 1f
        // Set before metadataFor so that the new entry records the file's URI.
        content.contentUri = File(downloadInfo.location.toString()).toURI().toString()
        val entry = metadataFor(content)
        metadata.value = metadata.value.orEmpty() + (entry.id to entry)
        // Listeners get REQUEST_COMPLETE, then ALL_REQUESTS_PROCESSED if this was the last
        // request, and only then META_DATA_UPDATED.
        end(request, DownloadEventType.REQUEST_COMPLETE, LanguagesFeedRepo.getStrings().podcasts_download_complete)
        notify(AIMDownloadEvent(DownloadEventType.META_DATA_UPDATED, request, entry))
    }

    override fun didReceive(podcastManager: h_2, error: Error, downloadInfo: DownloadInfo) {
        val request = requestAt(downloadInfo) ?: return
        // The partial file is deleted and the notification cancelled; end gets no message, so no
        // final notification is posted.
        fileDownloads?.deleteDownloadFile(downloadInfo.location)
        notificationSink?.cancel(request.id)
        val failed = LanguagesFeedRepo.getStrings().podcasts_download_failed
        context()?.let { Toast.makeText(it, "$failed: ${request.content.downloadTitle}", Toast.LENGTH_SHORT).show() }
        end(request, DownloadEventType.REQUEST_FAILED, null)
    }

    private fun end(request: DownloadRequest, type: DownloadEventType, message: String?) {
        // Removed first, so the summary and the emptiness check see only the requests still
        // running.
        requests.remove(request)
        // A message produces a last notification at 100%.
        message?.let { post(request, 100, it) }
        startTimes.remove(request.id)
        context()?.let { notificationSink?.updateNotificationSummary(it, requests, System.currentTimeMillis()) }
        notify(AIMDownloadEvent(type, request))
        // The closing event carries the request that ended last.
        if (requests.isEmpty()) notify(AIMDownloadEvent(DownloadEventType.ALL_REQUESTS_PROCESSED, request))
    }

    /** Shows [request]'s notification at [progress] percent, with [message] or the title of the request. */
    private fun post(request: DownloadRequest, progress: Int, message: String?) {
        // Skipped while no sink is set; a missing start time falls back to now.
        notificationSink?.postNotification(
            DownloadDetail(
                request.id, startTimes[request.id] ?: System.currentTimeMillis(), null, null,
                request.content.downloadTitle, message ?: request.title, request.title, progress
            )
        )
    }

    private fun metadataFor(content: DownloadContent): AIMDownloadMetaDataType {
        // Content that is not an ODItem gets null for every extra field.
        val item = content as? ODItem
        return AIMDownloadMetaDataType(
            getMetadataIdFor(content), content.downloadFileUrl, content.downloadTitle, content.contentUri,
            mapOf(
                "description" to item?.description, "image_url" to item?.imageUrl, "duration" to item?.duration,
                "guid" to item?.guid, "pub_date" to item?.publishDate, "mimeType" to item?.mimeType
            )
        )
    }

    private fun notify(event: AIMDownloadEvent) {
        // Each listener is called in turn, on the caller's thread, over a snapshot of the list.
        listeners.forEach { it.downloadEventReceived(event) }
    }
}
