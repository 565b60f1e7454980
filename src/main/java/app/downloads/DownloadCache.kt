/*
 * Keeps a LiveData list of ODItem built from the download manager's stored metadata. init keeps
 * the application context weakly, registers for download events and metadata changes, and builds
 * the list at once from any metadata already present. Each metadata change rebuilds the whole
 * list. clearDown removes both registrations and clears the context reference.
 */
package app.downloads

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.framework.base.download.AIMDownloadEvent
import com.renvolia.framework.base.download.AIMDownloadMetaDataType
import download.DownloadManager
import com.renvolia.framework.player.PlayerSources
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import dates.toDate
import download.DownloadEventListener
import java.lang.ref.WeakReference

object DownloadCache:DownloadEventListener {
    /**
     * Used only to show the completion toast, and never holds an activity.
     */
    private var contextRef:WeakReference<Context> ?=null

    /**
     * Only buildDownloadItems assigns this value.
     */
    var downloadedItems = MutableLiveData<List<ODItem>>()
        private set
    /**
     * observeForever is not tied to a lifecycle, so each observer stays attached until it is
     * passed to stopObservingDownloadedItems.
     */
    fun observeDownloadedItems(observer:Observer<List<ODItem>>) {
        downloadedItems.observeForever(observer)
    }
    fun stopObservingDownloadedItems(observer:Observer<List<ODItem>>) {
        downloadedItems.removeObserver(observer)
    }


    private val metadataObserver = Observer<Map<String, AIMDownloadMetaDataType>> { metadataMap ->
        buildDownloadItems(metadataMap)
    }

    // Rebuilds the list of playable items from the stored download metadata
    private fun buildDownloadItems(metadataMap: Map<String, AIMDownloadMetaDataType>) {
        // The list follows the map's value order.
        val valuesList = metadataMap.values.toList()

        val downloadItems = mutableListOf<ODItem>()
        valuesList.forEach { typ ->

            val downloadItem = DownloadItem(typ.getDownloadFileUrl(), Startup.getDownloadsFeature())

            // The source is attached first. The stream setters below change this same object.
            val source = PlayerSources.Source()

            downloadItem.addSource(source)


            val imageUri = typ.getThumbnailUri()?.let { uriString ->
                Uri.parse(uriString)
            }

            downloadItem.title = typ.getTitle()
            downloadItem.description = typ.getDescription()
            downloadItem.imageUrl = typ.getExtras()?.get("image_url") as String?
            downloadItem.thumbnailUri = imageUri?.toString()
            // The duration is divided by 1000, so 125000 becomes "125". A missing value leaves it
            // null.
            downloadItem.durationText = (typ.getExtras()?.get("duration") as Long?)?.div(1000)?.toString()
            downloadItem.id = typ.getExtras()?.get("guid") as String?
            downloadItem.publishDate = typ.getExtras()?.get("pub_date") as String?
            downloadItem.publishDateMs = downloadItem.publishDate?.toDate()?.time ?: 0L
            val mimeType = typ.getExtras()?.get("mimeType") as String?
            typ.getUriForContent()?.let { uriFiltered ->
                val offlineStream = PlayerSources.Source.OfflineStream()
                offlineStream.setTheFileUri(Uri.parse(uriFiltered))
                offlineStream.setTheMimeType(mimeType)
                source.setTheOfflineStream(offlineStream)
            }

            (typ.getExtras()?.get("hq_stream_url") as String?)?.let {
                source.setHQStream(
                    TemplateAppCore.getODIPBearerFor(
                        url = it,
                        mimeType = mimeType,
                        local = true
                    )
                )
            }

            (typ.getExtras()?.get("lq_stream_url") as String?)?.let {
                source.setLQStream(
                    TemplateAppCore.getODIPBearerFor(
                        url = it,
                        mimeType = mimeType,
                        local = true
                    )
                )
            }

            downloadItems.add(downloadItem)
        }

        // Replaces the whole list. LiveData only allows value assignment on the main thread.
        downloadedItems.value = downloadItems
    }

    fun clearDown() {
        DownloadManager.removeDownloadListener(this)
        DownloadManager.stopObservingMetadata(metadataObserver)
        contextRef?.clear()
    }

    /**
     * Only ALL_REQUESTS_PROCESSED shows a toast, and none appears once the context is cleared.
     */
    override fun downloadEventReceived(evt: AIMDownloadEvent) {
        if (evt.event == AIMDownloadEvent.DownloadEventType.ALL_REQUESTS_PROCESSED) {
            contextRef?.get()?.let { ctx ->
                Toast.makeText(ctx, LanguagesFeedRepo.getStrings().all_downloads_complete, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun init(context: Context) {
        contextRef = WeakReference(context.applicationContext)

        DownloadManager.addDownloadListener(this)
        DownloadManager.observeMetadata(metadataObserver)

        // When no metadata is stored yet, the list stays unset until the observer fires.
        DownloadManager.getMetadata()?.let {
            buildDownloadItems(it)
        }
    }
}
