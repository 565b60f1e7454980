/*
 * Checks external storage state: mounted media counts as readable even when read-only, but only
 * fully mounted media counts as writable.
 */
package app.storage2

import android.os.Environment

/**
 *  [ READ ONLY ]
 */
fun isExternalStorageReadable(): Boolean {
    return when (Environment.getExternalStorageState()) {
        Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY -> true
        else -> false
    }
}

/**
 *  [ READ & WRITE ]
 */
fun isExternalStorageWritable(): Boolean {
    return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
}
