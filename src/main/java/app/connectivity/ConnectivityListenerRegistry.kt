/*
 * Contract for adding and removing ConnectivityCallback listeners.
 */
package app.connectivity

interface ConnectivityListenerRegistry {

    fun addConnectivityCallback(cb: ConnectivityCallback)
    fun removeConnectivityCallback(cb: ConnectivityCallback)

}
