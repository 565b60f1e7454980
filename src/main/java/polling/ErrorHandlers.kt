/*
 * Two coroutine exception handlers that turn an uncaught failure into one analytics error event,
 * tagged "dynamic" or "profile" to show which kind of call failed. Each is built with the key it
 * is installed under, so the caller decides which context slot it fills.
 */
package polling

import analytics.AnalyticsLogger
import com.obleno.common.SDKError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Logs a dynamic call that failed with an exception. */
class CollectorErrorHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A throwable that is not an SDKError is still logged, with a null code.
        AnalyticsLogger.analyticsLogError((exception as? SDKError)?.sdkErrorCode, "dynamic")
    }
}

/** Logs a profile call that failed with an exception. */
class ProfileErrorHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AnalyticsLogger.analyticsLogError((exception as? SDKError)?.sdkErrorCode, "profile")
    }
}
