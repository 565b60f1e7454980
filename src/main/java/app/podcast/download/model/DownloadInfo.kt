package app.podcast.download.model

import android.net.Uri
import com.ad.core.podcast.DownloadState

/** One file download: where from, its type, its length once known, its state and where it goes. */
class DownloadInfo(
    val url: Uri,
    val fileType: String,
    var expectedContentLength: Long,
    var state: DownloadState,
    val location: Uri
)
