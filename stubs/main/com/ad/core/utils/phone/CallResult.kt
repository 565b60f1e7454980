// Stand-in for the ad SDK's network call result (the vendor's ad services are not rebuilt here): success with the
// response body, or failure with its cause.
package com.ad.core.utils.phone

sealed class CallResult {
    abstract val failure: Throwable?

    class Success(val body: ByteArray?) : CallResult() {
        override val failure: Throwable? = null
    }

    class Failure(override val failure: Throwable) : CallResult()
}
