/*
 * Context extension that reports whether the active network is connected. It is false with no
 * active network or no ConnectivityManager.
 */
package com.renvolia.framework.utils.connectivity

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network. */
val Context.isConnected: Boolean
    @Suppress("DEPRECATION")
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
