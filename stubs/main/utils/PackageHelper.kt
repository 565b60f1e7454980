package utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** Stand-in for the vendor ad SDK's package helper (the SDK is not served). */
object PackageHelper {
    fun getPackageInfo(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo =
        packageManager.getPackageInfo(packageName, flags)
}
