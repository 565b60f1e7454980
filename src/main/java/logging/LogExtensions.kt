package logging

/** Logs [msg] at debug level, tagged with this object's class. */
fun Any.d(msg: String) = Logger.d(this, msg)

/** Logs [msg] at info level, tagged with this object's class. */
fun Any.i(msg: String) = Logger.i(this, msg)

/** Logs [msg] at error level, tagged with this object's class. */
fun Any.e(msg: String) = Logger.e(this, msg)

/** Logs [msg] and [throwable] at error level, tagged with this object's class. */
fun Any.e(throwable: Throwable, msg: String) = Logger.e(this, throwable, msg)
