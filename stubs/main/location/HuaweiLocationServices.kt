package location

import android.content.Context

/**
 * Stand-in for the Huawei location service, which is not served: it only records that it was started.
 * The app's location comes from the device's own location service (framework.location.LocationManager).
 */
object HuaweiLocationServices {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context
    }
}
