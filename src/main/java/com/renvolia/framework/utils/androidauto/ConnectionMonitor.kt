/*
 * Tracks whether the device is connected to Android Auto and tells registered callbacks when that
 * changes. At init it observes the CarConnection type through the ContextHolder context and caches
 * the latest value. startMonitoringConnection then polls every 250 ms on the main thread, and
 * checkForConnectionChange fires onConnected or onDisconnected only when the result differs from
 * the last one seen. stopMonitoringConnection ends polling, resets the last state and removes the
 * observer.
 */
package com.renvolia.framework.utils.androidauto

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.car.app.connection.CarConnection
import app.feed.ContextHolder
import callback.ConnectionCallback
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import logging.Logger

object ConnectionMonitor {
    /**
     * Starts false, so the first poll notifies only when connected; stop sets it to null, so the
     * next poll notifies either way.
     */
    private var lastConnectionState: Boolean? = false
    private var carConnectionType: Int? = null
    private val connectionCallbacks: MutableList<ConnectionCallback> =
        CopyOnWriteArrayList<ConnectionCallback>()
    private var tickerChannel: ReceiveChannel<Unit>? = null

    init {
        ContextHolder.context.get()?.let { context ->
            val carConnection = CarConnection(context)
            // stopMonitoringConnection removes this with a new adapter, which matches because
            // adapter equality compares the wrapped function.
            carConnection.type.observeForever(FunctionObserverAdapter(::onConnectionStateUpdated))
        }
    }

    private fun isCarUiMode(context: Context): Boolean {
        val uiModeManager: UiModeManager =
            context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
    }

    private fun onConnectionStateUpdated(connectionType: Int) {
        carConnectionType = connectionType
        val stateStr = when (connectionType) {
            CarConnection.CONNECTION_TYPE_NOT_CONNECTED -> "Not connected to a head unit"
            CarConnection.CONNECTION_TYPE_PROJECTION -> "Connected to Android Auto"
            CarConnection.CONNECTION_TYPE_NATIVE -> "Connected to Android Automotive OS"
            else -> "Unknown car connection type"
        }
        Logger.i(this, "onConnectionStateUpdated : $stateStr")
    }

    fun isAndroidAutoConnected(context: Context): Boolean {
        // Car UI mode counts as connected on any API level, but the cached projection type is only
        // checked on API 31 (S) and above.
        if (isCarUiMode(context)) return true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (carConnectionType == CarConnection.CONNECTION_TYPE_PROJECTION) return true
        }
        return false
    }

    private fun notifyConnectionCallbacks(isConnected: Boolean) {
        for (callback in connectionCallbacks) {
            if (isConnected) {
                callback.onConnected()
            } else {
                callback.onDisconnected()
            }
        }
    }

    fun checkForConnectionChange(context: Context) {
        val isConnected = isAndroidAutoConnected(context)

        // only act on a change in connection state
        if (isConnected == lastConnectionState) return
        Logger.i(this, "Connection changed : $lastConnectionState is connected : $isConnected")

        notifyConnectionCallbacks(isConnected)
        lastConnectionState = isConnected
    }

    fun addConnectionCallback(callback: ConnectionCallback) {
        // Duplicates are skipped, so each callback gets one call per change.
        if (connectionCallbacks.contains(callback)) return
        connectionCallbacks.add(callback)
    }

    fun removeConnectionCallback(callback: ConnectionCallback) {
        connectionCallbacks.remove(callback)
    }

    fun startMonitoringConnection(contextWr: WeakReference<Context?>) {
        if (contextWr.get() == null) return

        // An open ticker means polling is already running, so a repeat call starts no second loop.
        if (tickerChannel != null && !(tickerChannel?.isClosedForReceive ?: true)) {
            return
        }

        // Ticks every 250 ms with no initial delay.
        val tickerChannel = ticker(250, 0)
        this.tickerChannel = tickerChannel

        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            for (tick in tickerChannel) {
                // Once the context is collected, ticks are skipped, but the loop runs until the
                // channel is cancelled.
                contextWr.get()?.let { checkForConnectionChange(it) }
            }
        }
    }

    fun stopMonitoringConnection() {
        // Cancelling closes the channel, which ends the for loop in the launched coroutine.
        tickerChannel?.cancel()
        tickerChannel = null
        lastConnectionState = null

        ContextHolder.context.get()?.let { context ->
            val carConnection = CarConnection(context)
            // Remove the FunctionObserverAdapter using its equals/hashCode
            carConnection.type.removeObserver(FunctionObserverAdapter(::onConnectionStateUpdated))
        }
    }
}
