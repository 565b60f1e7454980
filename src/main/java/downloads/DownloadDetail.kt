package downloads

import android.graphics.Bitmap

/** What a download's notification shows: its texts, image (and its url), start time and progress (0 to 100). */
class DownloadDetail(
    val id: Int,
    val startTimeMs: Long,
    val largeImageUrl: String?,
    var largeImage: Bitmap?,
    val messageTitle: String?,
    val messageText: String?,
    val tickerText: String?,
    val progress: Int
)
