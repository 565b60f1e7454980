/*
 * Serializes a snapshot of the device into a protobuf Profile with the same header fields as the
 * dynamic upload. Values are read fresh on every invoke, so a change of locale or screen shows in
 * the next call.
 */
package com.obleno.datacollector.sensor

import android.content.res.Resources
import android.os.Build
import com.obleno.datacollector.internal.proto.messages.Polling
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import polling.ProfileCaller

/**
 * The body of a profile call: the device's make, model, system version, screen size and locale as a Profile; with
 * the headers, and whether the body came out non-empty.
 */
class ProfileHeadersAndBodyTask(
    private val advertisingId: String,
    private val limited: Boolean,
    private val caller: ProfileCaller
) : suspend (CoroutineScope) -> Triple<Boolean, Map<String, String>, ByteArray> {

    override suspend fun invoke(scope: CoroutineScope): Triple<Boolean, Map<String, String>, ByteArray> {
        // System resources give the whole display's metrics without needing an app context.
        val display = Resources.getSystem().displayMetrics
        val body = Polling.Profile.newBuilder()
            .setHeaderFields(headerFields(advertisingId, limited))
            .setManufacturer(Build.MANUFACTURER)
            .setModel(Build.MODEL)
            .setOsVersion(Build.VERSION.RELEASE)
            .setScreenWidth(display.widthPixels)
            .setScreenHeight(display.heightPixels)
            .setLocale(Locale.getDefault().toLanguageTag())
            .build()
            .toByteArray()
        return Triple(body.isNotEmpty(), protobufHeaders, body)
    }
}
