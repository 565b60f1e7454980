/*
 * Writes straight to android.util.Log and passes the LogType's priority through as the log level.
 */
package logging

import android.util.Log
import com.obleno.common.log.LogType

/** The ad integration's log: a line at the [LogType]'s level under its tag. */
object AdLogger {
    fun log(type: LogType, tag: String, message: String) {
        Log.println(type.priority, tag, message)
    }
}
