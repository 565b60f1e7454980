/*
 * Three request origins, numbered from 0, each with the integer it sends.
 */
package com.ad.core.macro

/** Who sends the ad request; the [SERVERSIDE] macro sends [rawValue]. */
enum class ServerSide(val rawValue: Int) {
    CLIENT_WITHOUT_SERVER_INTERMEDIARY(0),
    SERVER_WITH_CLIENT_HEADERS(1),
    SERVER_WITHOUT_CLIENT_HEADERS(2)
}
