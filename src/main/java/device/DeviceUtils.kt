/*
 * Reads the Android ID from secure settings; the lint suppression silences the warning that
 * reading a hardware identifier raises.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceUtils {

    /** The device's Android ID, or an empty string when it has none. */
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
