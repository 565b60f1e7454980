// Stand-in for the vendor ad SDK's log levels (not served).
package com.obleno.common.log

import android.util.Log

/** The levels of the ad integration's log, each with its Android log priority. */
enum class LogType(val priority: Int) {
    v(Log.VERBOSE),
    d(Log.DEBUG),
    i(Log.INFO),
    w(Log.WARN),
    e(Log.ERROR)
}
