/*
 * Builds a high-performance Wi-Fi lock and a partial wake lock once, at construction, each tagged
 * with the app name and the given lock name. If the context is already gone or a service is
 * missing, that lock stays null. Every holder from create() shares these same two lock objects.
 */
package app.wakelock

import android.content.Context
import android.net.wifi.WifiManager
import android.os.PowerManager
import java.lang.ref.WeakReference
import resources.R

class WifiWakeLockFactory(contextWr: WeakReference<Context>,
                          private val wifiLockName: String,
                          private val wakeLockName: String) : LockHolderFactory {

    // Components
    private var wifiLock: WifiManager.WifiLock? = null
    private var wakeLock: PowerManager.WakeLock? = null

    init {
        contextWr.get()?.let {
            wifiLock = (it.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                    ?.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "${it.getString(R.string.app_name)}:$wifiLockName")
            // Without reference counting, one release undoes any number of acquires of the Wi-Fi
            // lock.
            wifiLock?.setReferenceCounted(false)

            wakeLock = (it.getSystemService(Context.POWER_SERVICE) as? PowerManager)
                    ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "${it.getString(R.string.app_name)}:$wakeLockName")
        }
    }

    override fun create() = WifiWakeLockHolder(wifiLock, wakeLock, wifiLockName, wakeLockName)

}
