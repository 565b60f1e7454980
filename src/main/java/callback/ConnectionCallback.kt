/*
 * Two callbacks, for connecting to and disconnecting from the head unit.
 */
package callback

/** Told when the phone connects to a car's head unit (Android Auto) and when it disconnects. */
interface ConnectionCallback {
    fun onConnected()
    fun onDisconnected()
}
