/*
 * Acquires or releases a Wi-Fi lock and a wake lock together through lock(), logging each change.
 * An acquire is skipped when the lock is null or already held, and a release when it is null or
 * not held. Repeated calls with the same flag therefore make no further calls on the locks. lock
 * is synchronized, so within one holder the isHeld check and the following acquire or release
 * don't interleave between threads.
 */
package app.wakelock

import android.net.wifi.WifiManager.WifiLock
import android.os.PowerManager.WakeLock
import logging.Logger

class WifiWakeLockHolder (private var wifiLock: WifiLock? = null,
                          private var wakeLock: WakeLock? = null,
                          private val wifiLockName: String,
                          private val wakeLockName: String) {

    private fun shouldAcquireWifiLock(wifiLock: WifiLock?) = wifiLock != null && !wifiLock.isHeld

    private fun shouldAcquireWakeLock(wakeLock: WakeLock?) = wakeLock != null && !wakeLock.isHeld

    private fun acquireWifiLock(lock: WifiLock?) {
        if (shouldAcquireWifiLock(lock)) {
            Logger.d(this, "Acquire WifiLock $wifiLockName")
            lock?.acquire()
        }
    }

    private fun acquireWakeLock(lock: WakeLock?) {
        if (shouldAcquireWakeLock(lock)) {
            Logger.d(this, "Acquire WakeLock $wakeLockName")
            // Acquired with no timeout, so the wake lock stays held until a release such as
            // lock(false).
            lock?.acquire()
        }
    }

    private fun isWifiLockHeld(wifiLock: WifiLock?) = wifiLock != null && wifiLock.isHeld

    private fun isWakeLockHeld(wakeLock: WakeLock?) = wakeLock != null && wakeLock.isHeld

    private fun releaseWifiLock(lock: WifiLock?) {
        if(isWifiLockHeld(lock)) {
            Logger.d(this, "Release WifiLock $wifiLockName")
            lock?.release()
        }
    }

    private fun releaseWakeLock(lock: WakeLock?) {
        if(isWakeLockHeld(lock)) {
            Logger.d(this, "Release WakeLock $wakeLockName")
            lock?.release()
        }
    }

    @Synchronized
    fun lock(locked: Boolean) {
        Logger.d(this, "lock($locked)")
        if (locked) {
            acquireWifiLock(wifiLock)
            acquireWakeLock(wakeLock)
        } else {
            releaseWifiLock(wifiLock)
            releaseWakeLock(wakeLock)
        }
    }

}
