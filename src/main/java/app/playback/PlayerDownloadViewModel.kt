/*
 * Adds download state for one DownloadContent to the playback view model: whether it is downloaded
 * or requested, and its download progress, all in LiveData. init reads these from the
 * DownloadManager, builds the DownloadRequest that delete and downloadOrDelete use, and registers
 * for download events. Playback setup runs only when the content is also a Playable. Starting a
 * download is handed to the view set through setView.
 */
package app.playback

import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.base.download.AIMDownloadEvent
import com.renvolia.framework.base.player.Player2
import permission.PermissionMessages
import download.DownloadContent
import download.DownloadEventListener
import download.DownloadManager
import download.DownloadRequest
import playback.Playable

open class PlayerDownloadViewModel : PlaybackViewModel(),
    DownloadEventListener {

    /**
     * Implemented by the view to begin a download for the given request.
     */
    interface DownloadStarter {
        fun startDownload(request: DownloadRequest)
    }

    private var downloadManager: DownloadManager? = null
    val downloadProgress = MutableLiveData<Float>()
    val downloaded = MutableLiveData<Boolean>()
    val requested = MutableLiveData<Boolean>()
    private var service2: DownloadContent? = null
    /**
     * Assigned in init; delete and downloadOrDelete read it only once downloadManager is set,
     * which init does first.
     */
    private lateinit var downloadRequest: DownloadRequest
    private var downloadStarter: PlayerDownloadViewModel.DownloadStarter? = null

    fun init(
        downloadNotificationTextPrefix: String = "",
        downloadPermissionRationalText: PermissionMessages = PermissionMessages("", "", ""),
        service: DownloadContent,
        list: List<Playable>? = null,
        player: Player2,
        downloadManager: DownloadManager
    ) {
        this.downloadManager = downloadManager
        downloaded.value = downloadManager.isContentDownloaded(service)
        downloadProgress.value = downloadManager.getProgress(service)
        requested.value = downloadManager.isRequested(service)

        // The notification text is the prefix, a space, then downloadTitle, so the default empty
        // prefix leaves a leading space.
        downloadRequest = DownloadRequest(
            "$downloadNotificationTextPrefix ${service.downloadTitle}",
            downloadPermissionRationalText,
            service
        )
        service2 = service
        downloadManager.addDownloadListener(this)
        if (service is Playable)
            super.init(
                service,
                list,
                player,
                liveTimeFormatter,
                odTimeFormatter
            )
    }

    /**
     * Also treats the content as current when the download manager reports matching metadata ids
     * with the player's current service; with no manager, the result is false.
     */
    override fun isCurrentService(service: Playable?): Boolean =
        if (!super.isCurrentService(service)) downloadManager?.metadataIdsMatch(
            service,
            player?.currentService
        ) ?: false
        else true

    fun delete() {
        downloadManager?.deleteDownload(downloadRequest)
    }

    override fun onCleared() {
        super.onCleared()
        downloadManager?.removeDownloadListener(this)
    }

    override fun downloadEventReceived(evt: AIMDownloadEvent) {
        service2?.let {
            // getService() stays null when the content was not a Playable, so progress updates
            // only apply after playback init.
            if (evt.request.content == getService()) {
                downloadProgress.value = evt.request.progress
                requested.value = downloadManager?.isRequested(it)
            }
            if (evt.event == AIMDownloadEvent.DownloadEventType.META_DATA_UPDATED)
                // Downloaded state is re-read only for metadata updates whose id matches this
                // content's id.
                if (downloadManager?.getMetadataIdFor(it) == evt.metadata?.id)
                    downloaded.value = downloadManager?.isContentDownloaded(it)
        }
    }

    /**
     * A downloaded item is deleted, a requested one has its pending request cancelled, and
     * otherwise the view is asked to start the download. Without a starter set by setView, that
     * last step does nothing.
     */
    fun downloadOrDelete() {
        val downloadManager = downloadManager ?: return
        val content = service2 ?: return
        if (downloadManager.isContentDownloaded(content)) downloadManager.deleteDownload(downloadRequest)
        else {
            if (downloadManager.isRequested(content)) {
                downloadManager.getRequestForContent(content)?.let { downloadManager.cancel(it) }
            } else {
                downloadStarter?.startDownload(downloadRequest)
                service2?.let {
                    requested.value = downloadManager.isRequested(it)
                }
            }
        }
    }

    fun setView(view: DownloadStarter) {
        downloadStarter = view
    }
}
