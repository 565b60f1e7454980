/*
 * A coroutine context element, under the CoroutineExceptionHandler key, that sends each failure to
 * the handler of the thread it happened on.
 */
package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Hands an uncaught coroutine exception to the current thread's uncaught exception handler, as
 * coroutines do when their context has no handler.
 */
object DefaultExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val thread = Thread.currentThread()
        // Nothing is reported when the thread gives no handler.
        thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
    }
}
