/*
 * Reads the app's own package info to report its version name and code.
 */
package version

import android.content.Context
import android.os.Build

/**
 * The app's version name and code, as its package manager reports them.
 */
object VersionUtils {

    /**
     * A null version name becomes an empty string.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Long {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28; older releases only have the int versionCode.
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }
}
