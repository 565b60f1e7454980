/*
 * Receives connection events: the network type on connect, a bare notice on disconnect.
 */
package app.connectivity

import com.renvolia.framework.base.util.connectivity.NetworkType

interface ConnectivityCallback {

    fun onConnected(networkType: NetworkType)
    fun onDisconnected()

}
