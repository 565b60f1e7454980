/*
 * The request verbs a feed may use, as bare constants.
 */
package com.renvolia.framework.base.feed

enum class HttpMethod {
    GET, POST, PUT, PATCH, DELETE, HEAD
}
