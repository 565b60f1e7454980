package com.renvolia.framework.download

import android.app.ForegroundServiceStartNotAllowedException
import android.os.Build

/**
 * Why a service could not be brought to the foreground.
 */
object ForegroundServiceHelper {

    /** Android 12 and later refuse it while the app is in the background. */
    fun isStartNotAllowed(e: Exception): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException
}
