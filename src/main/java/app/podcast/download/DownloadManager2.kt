/*
 * Schedules single-file downloads as unique WorkManager jobs keyed by the destination path, and
 * stops or deletes them by the same key. startDownloadFile builds constraints from the optional
 * condition set, enqueues a DownloadWorker that writes to a .part file beside the target, and
 * attaches a WorkInfoProgressObserver. That observer reads the listener list and adPodcastManager
 * from here, so both are internal rather than private. The list is copy-on-write, so listeners can
 * be added or removed while a callback loop is iterating it.
 */
package app.podcast.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import app.podcast.download.model.DownloadInfo
import app.podcast.download.model.DownloadListener
import logging.AdLogger
import com.ad.core.podcast.DownloadCondition
import com.ad.core.podcast.DownloadState
import com.ad.core.podcast.h_2
import com.ad.core.podcast.internal.DownloadWorker
import com.obleno.common.log.LogType
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class DownloadManager2(
        var context: Context,
        podcastManager: h_2,
        var conditions: Set<DownloadCondition>?
) {
    internal val adPodcastManager: h_2 = podcastManager
    internal val listenerList = CopyOnWriteArrayList<DownloadListener>()

    fun addListener(listener: DownloadListener) {
        // addIfAbsent keeps a listener from being registered, and so notified, twice.
        listenerList.addIfAbsent(listener)
    }

    fun removeListener(listener: DownloadListener) {
        listenerList.remove(listener)
    }

    fun startDownloadFile(url: Uri,
                          decoratedUrl: Uri,
                          to: Uri,
                          completion: (success: Boolean) -> Unit) {
        val filePath = to.toString()
        // The worker reads from the decorated URL and writes to the target path plus .part; the
        // observer renames that part to the target on success.
        val inputData = Data.Builder()
                .putString("from", decoratedUrl.toString())
                .putString("to", "$filePath.part")
                .build()
        val constraintsBuilder = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
        // With null conditions only a connected network is required; otherwise each listed
        // condition switches its constraint on, and NotRoaming replaces CONNECTED with
        // NOT_ROAMING.
        if (conditions != null) {
            constraintsBuilder.setRequiresBatteryNotLow(conditions!!.contains(DownloadCondition.BatteryNotLow))
                    .setRequiresCharging(conditions!!.contains(DownloadCondition.OnlyWhenCharging))
                    .setRequiresStorageNotLow(conditions!!.contains(DownloadCondition.StorageNotLow))
            if (conditions!!.contains(DownloadCondition.NotRoaming)) {
                constraintsBuilder.setRequiredNetworkType(NetworkType.NOT_ROAMING)
            }
        }
        val constraints = constraintsBuilder.build()
        val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                        .setConstraints(constraints)
                        .setInitialDelay(0, TimeUnit.SECONDS)
                        .setInputData(inputData)
                        .build()
        // The MIME type comes from the content resolver for content: URIs and from the undecorated
        // URL's extension otherwise, e.g. a path ending in .mp3 gives audio/mpeg; null from either
        // path becomes "unknown".
        val filetype = if (ContentResolver.SCHEME_CONTENT == url.scheme) {
            val cR = context.contentResolver
            cR.getType(url)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        } ?: "unknown"
        val downloadInfo = DownloadInfo(url, filetype, 0, DownloadState.downloading, to)
        // REPLACE cancels any pending or running job for the same destination, so a restart begins
        // a fresh job and the old observer sees CANCELLED.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(filePath, ExistingWorkPolicy.REPLACE, workRequest)
        val workLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.id)
        // observeForever has no lifecycle owner; the observer removes itself once the work reaches
        // a finished state.
        workLiveData.observeForever(WorkInfoProgressObserver(
                downloadInfo, this, completion, filePath, workLiveData))
    }

    fun stopDownloadFile(location: Uri) {
        AdLogger.log(LogType.i, "Download manager:", "Stop: $location")
        // The key is location.toString(), so the Uri must match the one given as to in
        // startDownloadFile.
        WorkManager.getInstance(context).cancelUniqueWork(location.toString())
    }

    fun deleteDownloadFile(location: Uri) {
        AdLogger.log(LogType.i, "Download manager:", "Delete: $location")
        WorkManager.getInstance(context).cancelUniqueWork(location.toString())
        // Both names are built from the Uri's string form, the same way the target and part paths
        // were formed when the download was started.
        val part = File("$location.part")
        AdLogger.log(LogType.i, "Remove", part.toString())
        if (part.exists()) {
            part.delete()
        }
        val file = File(location.toString())
        AdLogger.log(LogType.i, "Remove", file.toString())
        if (file.exists()) {
            file.delete()
        }
    }

    fun cleanup() {
        // Only the listeners are dropped; enqueued work and its observers stay active.
        listenerList.clear()
    }

    companion object {
        const val TAG = "AdPodcastDownloadManager"
    }
}
