/*
 * Three callbacks for one download: progress with its figures, completion, and failure with its
 * Error, each given the DownloadInfo.
 */
package app.podcast.download.model

import com.ad.core.podcast.h_2

/** Told of a file download's progress, end and failure. */
interface DownloadListener {
    fun didDownload(podcastManager: h_2, total: Long, fileLength: Long, downloadInfo: DownloadInfo)
    fun didFinishDownload(podcastManager: h_2, downloadInfo: DownloadInfo)
    fun didReceive(podcastManager: h_2, error: Error, downloadInfo: DownloadInfo)
}
