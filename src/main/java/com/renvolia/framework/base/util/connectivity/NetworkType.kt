package com.renvolia.framework.base.util.connectivity

/** The kind of network a device is connected through. */
enum class NetworkType { WIFI, MOBILE, ETHERNET, OTHER }
