/*
 * Follows one download's WorkInfo and turns each update into DownloadInfo state changes, listener
 * callbacks and, at the end, a single completion call. Each update first reads the worker's
 * progress data for an error or progress report, then checks the work state for a terminal
 * outcome. Once the work is finished it unregisters itself from the LiveData it was given.
 */
package app.podcast.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import app.podcast.download.model.DownloadInfo
import com.ad.core.podcast.DownloadState
import java.io.File

class WorkInfoProgressObserver(private val downloadInfo: DownloadInfo,
                               private val downloadManager: DownloadManager2,
                               private val completion: (success: Boolean) -> Unit,
                               private val filePath: String,
                               private val workLiveData: LiveData<WorkInfo>): Observer<WorkInfo> {
    override fun onChanged(workInfo: WorkInfo) {
        workInfo ?: return

        val progress = workInfo.progress
        val fileLength = progress.getLong("fileLength", 0)
        val total = progress.getLong("total", 0)
        val status = progress.getString("status")
        // The status key selects the case; a missing or other status skips both branches, and
        // total and fileLength read as 0 when absent.
        if (status == "error") {
            val error = progress.getString("error")
            downloadInfo.state = DownloadState.failed
            downloadInfo.expectedContentLength = total
            for (listener in downloadManager.listenerList) {
                listener.didReceive(
                    downloadManager.adPodcastManager,
                    Error(error),
                    downloadInfo
                )
            }
        } else if (status == "success") {
            // A success status is a progress report, not completion, so the state stays
            // downloading; didDownload receives total before fileLength.
            downloadInfo.state = DownloadState.downloading
            downloadInfo.expectedContentLength = fileLength

            for (listener in downloadManager.listenerList) {
                listener.didDownload(
                    downloadManager.adPodcastManager,
                    total,
                    fileLength,
                    downloadInfo
                )
            }
        }

        when (workInfo.state) {
            // The .part file is renamed to the final path before completion and the listeners are
            // told, so they can open the finished file.
            WorkInfo.State.SUCCEEDED -> {
                downloadInfo.state = DownloadState.ready
                val part = File("$filePath.part")
                part.renameTo(File(filePath))
                completion(true)
                for (listener in downloadManager.listenerList) {
                    listener.didFinishDownload(
                        downloadManager.adPodcastManager,
                        downloadInfo
                    )
                }
            }
            WorkInfo.State.FAILED -> {
                downloadInfo.state = DownloadState.failed
                completion(false)
                for (listener in downloadManager.listenerList) {
                    listener.didReceive(
                        downloadManager.adPodcastManager,
                        Error("download failed"),
                        downloadInfo
                    )
                }
            }
            // Cancellation, whether from stopDownloadFile or a REPLACE by a new download to the
            // same path, is reported as a failure.
            WorkInfo.State.CANCELLED -> {
                downloadInfo.state = DownloadState.failed
                completion(false)
                for (listener in downloadManager.listenerList) {
                    listener.didReceive(
                        downloadManager.adPodcastManager,
                        Error("download canceled"),
                        downloadInfo
                    )
                }
            }
            else -> {
            }
        }

        // Succeeded, failed and cancelled all count as finished, so completion fires at most once
        // and the forever-observer does not linger.
        if (workInfo.state.isFinished) {
            workLiveData.removeObserver(this)
        }
    }
}
