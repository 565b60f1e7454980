/*
 * e defaults to null and nothing ties it to result, so check result.
 */
package com.renvolia.framework.base.authentication

/**
 * What deleting the user's account came to: its result, and the error when it failed.
 */
class AIMAuthDeleteUserResponse(val result: Result, val e: Throwable? = null) {
    enum class Result { SUCCESS, FAILURE }
}
