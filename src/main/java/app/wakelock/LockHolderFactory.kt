/*
 * Abstracts how a WifiWakeLockHolder gets built.
 */
package app.wakelock

interface LockHolderFactory {

    fun create(): WifiWakeLockHolder

}
