/*
 * Each code carries a fixed int from 1 up, independent of declaration order.
 */
package com.renvolia.framework.base.player

/**
 * Why playback failed, as the "error_code" of an error event.
 */
enum class ErrorCode(val value: Int) {
    CONNECTION_ERROR(1),
    PLAYBACK_ERROR(2),
    MALFORMED_URL(3),
    BAD_DATA_AFTER_SERIALIZATION(4)
}
