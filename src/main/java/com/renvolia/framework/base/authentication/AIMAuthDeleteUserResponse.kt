package com.renvolia.framework.base.authentication

/**
 * What deleting the user's account came to.
 */
class AIMAuthDeleteUserResponse(val successful: Boolean, val message: String? = null)
