/*
 * Reports changes of the device's default network to registered callbacks. start registers one
 * NetworkCallback with the system, which calls onAvailable and onLost on its own thread. Each
 * event becomes onConnected, with the network's type, or onDisconnected, and every registered
 * callback is told in turn. After stop unregisters it, no callback is told anything.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.renvolia.framework.base.util.connectivity.NetworkType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the device's default network once [start]ed and tells each registered
 * [ConnectivityCallback] when it comes (with its type) and when it goes.
 */
class NetworkConnectivityService(
    context: Context,
    override var config: ConnectivityConfig = ConnectivityConfig()
) : ConnectivityService<ConnectivityConfig>() {

    /**
     * Copy-on-write, so the system's thread can iterate while callbacks are added or removed
     * elsewhere; addIfAbsent keeps one callback from being told twice.
     */
    private val callbacks = CopyOnWriteArrayList<ConnectivityCallback>()
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val type = networkTypeOf(connectivityManager.getNetworkCapabilities(network))
            callbacks.forEach { it.onConnected(type) }
        }

        override fun onLost(network: Network) {
            callbacks.forEach { it.onDisconnected() }
        }
    }

    fun start() = connectivityManager.registerDefaultNetworkCallback(networkCallback)

    fun stop() = connectivityManager.unregisterNetworkCallback(networkCallback)

    override fun addConnectivityCallback(cb: ConnectivityCallback) {
        callbacks.addIfAbsent(cb)
    }

    override fun removeConnectivityCallback(cb: ConnectivityCallback) {
        callbacks.remove(cb)
    }

    /**
     * The checks run in order, so a network with both Wi-Fi and cellular transports counts as
     * WIFI, and no capabilities gives OTHER.
     */
    private fun networkTypeOf(capabilities: NetworkCapabilities?) = when {
        capabilities == null -> NetworkType.OTHER
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
        else -> NetworkType.OTHER
    }
}
