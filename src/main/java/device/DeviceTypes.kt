/*
 * Tells whether the app runs in television UI mode; when the UI mode service is not a
 * UiModeManager, the as? cast gives null and the answer is false.
 */
package device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object DeviceTypes {

    /** Whether the app runs on a television. */
    fun isTVDevice(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}
