// Stand-in for the ad SDK's error type (the vendor's ad services are not rebuilt here): an error carrying its code.
package com.obleno.common

class SDKError(val sdkErrorCode: SDKErrorCode, message: String? = null) : Exception(message) {

    enum class SDKErrorCode {
        MALFORMED_URL,
        BAD_DATA_AFTER_SERIALIZATION,
        HTTP_ERROR,
        NETWORK_ERROR
    }
}
