/*
 * send builds a single intent from the fields and starts it.
 */
package contact

import android.content.Context
import android.content.Intent
import android.net.Uri

/** An e-mail to write to the given addresses, with an optional attachment. */
class Email(
    val addresses: Array<String>,
    val subject: String? = null,
    val body: String? = null,
    val attachment: Uri? = null
) {

    fun send(context: Context) {
        // Without an attachment, a "mailto:" SENDTO intent reaches only mail apps. With one, a
        // SEND intent of type message/rfc822 carries the file as EXTRA_STREAM and grants the
        // receiving app read access to its uri.
        val intent = if (attachment == null) Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        else Intent(Intent.ACTION_SEND).setType("message/rfc822").putExtra(Intent.EXTRA_STREAM, attachment)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        body?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        // If no app can handle the intent, startActivity throws ActivityNotFoundException.
        context.startActivity(intent)
    }
}
