package com.renvolia.framework.base.location

/** The kind of location a request asks for. */
enum class RequestType { CURRENT_LOCATION }
