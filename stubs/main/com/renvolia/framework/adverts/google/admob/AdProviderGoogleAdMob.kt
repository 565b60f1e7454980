package com.renvolia.framework.adverts.google.admob

import advertconfig.AdProvider
import advertconfig.AdSize

/**
 * Stand-in for the Google AdMob ad service, which is not rebuilt here: it names the advert types and
 * sizes that advert configurations ask for, and loads no adverts.
 */
object AdProviderGoogleAdMob : AdProvider {

    enum class GoogleAdvertType { BANNER }

    enum class AdMobAdvertSize(override val x: Int, override val y: Int) : AdSize {
        BANNER(320, 50), MEDIUM_RECTANGLE(300, 250), LARGE_BANNER(320, 100)
    }

    class CustomParam(val key: String, val value: String)
}
