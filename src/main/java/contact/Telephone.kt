/*
 * Each action hands the number to another app through an intent.
 */
package contact

import android.content.Context
import android.content.Intent
import android.net.Uri

/** A phone number to call or text. */
class Telephone(val number: String) {

    fun call(context: Context) {
        // DIAL opens the dialer with the number filled in; it places no call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    fun text(context: Context, message: String = "") {
        // The message is prefilled as "sms_body" and is empty by default.
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")).putExtra("sms_body", message))
    }
}
