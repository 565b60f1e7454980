package app.coroutines

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Delegates every call to DefaultExceptionHandler, so instances differ from it only by type;
 * equality below makes them interchangeable.
 */
class ExceptionHandlerDelegate : CoroutineExceptionHandler by DefaultExceptionHandler {
    // Compares and hashes as the same handler as DefaultExceptionHandler
    override fun equals(other: Any?) = other is ExceptionHandlerDelegate || other is DefaultExceptionHandler
    override fun hashCode() = DefaultExceptionHandler.hashCode()
}
