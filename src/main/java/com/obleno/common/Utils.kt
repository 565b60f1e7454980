/*
 * Gives the current time, eight-digit random strings and the app's version name.
 */
package com.obleno.common

import android.content.Context
import android.content.pm.PackageManager
import kotlin.random.Random

/** Small helpers of the ad integration and the data collector: the time, cache-busting numbers, the app's version. */
object Utils {
    /**
     * A getter, so each read takes the clock again.
     */
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()

    enum class HttpMethodEnum {
        POST
    }

    /** A random number of 8 digits, leading zeros kept (e.g. "04711296"). */
    fun random8Digits(): String = String.format("%08d", Random.nextInt(100_000_000))

    /** The version name of the app [context] belongs to, or null when it has none. */
    fun getPackageVersionName(context: Context): String? = try {
        // A missing package gives null through the catch, and versionName itself can also be null.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
