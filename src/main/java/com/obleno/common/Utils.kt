package com.obleno.common

object Utils {
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()

    enum class HttpMethodEnum {
        POST
    }
}
