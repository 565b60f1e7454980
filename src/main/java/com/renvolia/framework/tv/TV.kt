package com.renvolia.framework.tv

import android.os.Build

/** The kind of TV device the app runs on. */
object TV {
    /** Amazon's Fire TV devices: made by Amazon, their models named AFT... */
    val isFireTv: Boolean
        get() = Build.MANUFACTURER.equals("Amazon", ignoreCase = true) && Build.MODEL.startsWith("AFT")
}
