/*
 * A mutable holder. Every field is null until the feed's code sets it.
 */
package feed

/**
 * One result of a feed: the parsed data, whether the load succeeded, its error and the server's time.
 */
class HandlerResult<T> {
    var data: T? = null
    var successful: Boolean? = null
    var exception: Exception? = null
    var httpServerTime: Long? = null
}
