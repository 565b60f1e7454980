/*
 * Expands #TOKEN# placeholders in strings using values from TemplateAppCore, the device and
 * LocationBroadcaster, and checks whether a service class resolves. applyDynamicParameters fills
 * the device, user and location tokens first and then calls applyCurrentAreaParams, so one call
 * covers both sets of tokens.
 */
package com.renvolia.templateapp.core

import android.content.Context
import android.content.Intent
import android.os.Build
import version.VersionUtils as AppInfoUtils
import device.DeviceUtils
import app.location.LocationBroadcaster
import java.net.URL

/**
 * With no current area the string comes back unchanged. Otherwise a null name or value becomes an
 * empty string, so the token is removed rather than left in place.
 */
fun String.applyCurrentAreaParams() :String {
    var out = this
    TemplateAppCore.currentArea?.let {
        out = this.replace("#AREANAME#", it.name ?: "")
        out = out.replace("#AREAVALUE#", it.value ?: "")
        out = out.replace("#AREAVALUE2#", it.value2 ?: "")
    }
    return out
}

/**
 * Top-level twin that takes a plain String parameter and is exposed to Java under a distinct name.
 */
@JvmName("applyCurrentAreaParamsTo")
fun applyCurrentAreaParams(s: String): String = s.applyCurrentAreaParams()

fun String.applyDynamicParameters() : String {
    var out = this
    // A missing context, ID or consent gives an empty string, and an unknown location gives 0.0.
    // The timestamp is in whole seconds, e.g. 1700000000999 ms becomes 1700000000. #USERID# and
    // #ASID# both receive the logged-in user ID.
    out = out.replace("#PLATFORM#", "android")
        .replace("#DEVICEID#", TemplateAppCore.context?.run { DeviceUtils.getAndroidID(this) } ?: "")
        .replace("#UNIXTIMESTAMP#", (System.currentTimeMillis() / 1000L).toString())
        .replace("#APPVERSION#", TemplateAppCore.context?.run { AppInfoUtils.getVersionName(this) } ?: "")
        .replace("#ADVERTISINGID#", TemplateAppCore.googleAdvertisingId ?: "")
        .replace("#LONG#", (LocationBroadcaster.location.value?.longitude ?: 0.0).toString())
        .replace("#LAT#", (LocationBroadcaster.location.value?.latitude ?: 0.0).toString())
        .replace("#CONSENTSTRING#", TemplateAppCore.consentString ?: "")
        .replace("#USERID#", TemplateAppCore.loggedInUserId ?: "")
        .replace("#ASID#", TemplateAppCore.loggedInUserId ?: "")
        .applyCurrentAreaParams()
    return out
}

fun Context.isServiceAvailable(clazz: Class<*>): Boolean {
    val intent = Intent(this, clazz)
    // API 33 and above need the ResolveInfoFlags overload, and older versions pass
    // MATCH_DEFAULT_ONLY. Returns true when at least one service resolves for the explicit intent.
    return if (Build.VERSION.SDK_INT < 33) {
        packageManager.queryIntentServices(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
    } else {
        packageManager.queryIntentServices(
            intent,
            android.content.pm.PackageManager.ResolveInfoFlags.of(0)
        )
    }.isNotEmpty()
}

/**
 * Returns a String, not a URL.
 */
fun URL.applyDynamicParameters() = this.toString().applyDynamicParameters()
