package com.renvolia.framework.base.authentication

/**
 * The user called off a sign-in operation before it ended.
 */
class AuthenticationOperationCanceled(message: String? = null) : Exception(message)
