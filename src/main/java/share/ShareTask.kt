/*
 * Builds a plain-text ACTION_SEND intent and launches it through the system chooser.
 */
package share

import android.content.Context
import android.content.Intent

/** Something to share: its text (and subject), handed to the system's share sheet. */
class ShareTask(val text: String, val subject: String? = null) {

    fun intent(): Intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
        subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
    }

    fun share(context: Context) {
        // The subject doubles as the chooser's title; with no subject, the chooser has no title.
        context.startActivity(Intent.createChooser(intent(), subject))
    }
}
