/*
 * open builds a chat link from the number's digits and opens it with ACTION_VIEW.
 */
package contact

import android.content.Context
import android.content.Intent
import android.net.Uri

/** A WhatsApp number: opens a chat with it. */
class WhatsApp(val number: String) {

    fun open(context: Context) {
        // Only digits are kept, so "+1 (23) 4-5" becomes "12345".
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/${number.filter(Char::isDigit)}")))
    }
}
