package logging

import com.obleno.common.log.LogType

/**
 * The podcast download pieces' log: each line goes to the app's [Logger] at its [LogType]'s level.
 */
object AdLogger {

    fun log(type: LogType, tag: String, message: String) = when (type) {
        LogType.d -> Logger.d(tag, message)
        LogType.i -> Logger.i(tag, message)
        LogType.w -> Logger.w(tag, message)
        LogType.e -> Logger.e(tag, message)
    }
}
