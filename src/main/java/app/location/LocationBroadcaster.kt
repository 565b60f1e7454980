/*
 * Shares one location value; observers get the latest value set when they subscribe.
 */
package app.location

import android.location.Location
import androidx.lifecycle.MutableLiveData

/**
 * The device's last known location, null until one is known.
 */
object LocationBroadcaster {
    val location = MutableLiveData<Location?>()
}
