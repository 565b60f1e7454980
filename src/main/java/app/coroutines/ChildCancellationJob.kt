/*
 * Provides a Job that passes each child cancellation cause to a callback and returns false, so a
 * child's failure does not cancel this job.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
internal class ChildCancellationJob(
    parent: Job? = null,
    val onChildCancellation: (cause: Throwable) -> Unit
) : JobImpl(parent) {

    override fun childCancelled(cause: Throwable): Boolean {
        // If the callback throws, that error is added to the cause as suppressed, and the cause
        // goes to coroutine exception handling.
        runCatching { onChildCancellation(cause) }.onFailure {
            cause.addSuppressed(it)
            handleCoroutineException(this, cause)
        }
        return false
    }
}
