/*
 * The level-named wrappers all call one private log, which builds a tag and a message and writes
 * them with Log.println.
 */
package logging

import android.util.Log

/**
 * The app's log: each line is tagged with the caller's class name (or the caller itself when it is a
 * String) and made of the other arguments; a Throwable among them is logged with its stack trace.
 */
object Logger {

    fun v(caller: Any?, message: String) = log(Log.VERBOSE, caller, message)
    fun v(caller: Any?, vararg parts: Any?) = log(Log.VERBOSE, caller, *parts)

    fun d(caller: Any?, message: String) = log(Log.DEBUG, caller, message)
    fun d(caller: Any?, vararg parts: Any?) = log(Log.DEBUG, caller, *parts)

    fun i(caller: Any?, message: String) = log(Log.INFO, caller, message)
    fun i(caller: Any?, vararg parts: Any?) = log(Log.INFO, caller, *parts)

    fun w(caller: Any?, message: String) = log(Log.WARN, caller, message)
    fun w(caller: Any?, vararg parts: Any?) = log(Log.WARN, caller, *parts)

    fun e(caller: Any?, message: String) = log(Log.ERROR, caller, message)
    fun e(caller: Any?, exception: Throwable?, message: String) = log(Log.ERROR, caller, exception, message)
    fun e(caller: Any?, vararg parts: Any?) = log(Log.ERROR, caller, *parts)

    private fun log(priority: Int, caller: Any?, vararg parts: Any?) {
        // A String caller is the tag itself, and null gives the text "null". Anything else gives
        // its class's simple name, or the full name when the simple name is empty, as for an
        // anonymous class.
        val tag = when (caller) {
            is String -> caller
            null -> "null"
            else -> caller.javaClass.simpleName.ifEmpty { caller.javaClass.name }
        }
        // Every Throwable is left out of the message, but only the first one gets a stack trace:
        // parts ("load", ex, 7) give "load : 7", a newline, then ex's trace.
        val throwable = parts.firstOrNull { it is Throwable } as Throwable?
        val message = parts.filter { it !is Throwable }.joinToString(" : ")
        Log.println(priority, tag, if (throwable == null) message else "$message\n${Log.getStackTraceString(throwable)}")
    }
}
