package com.ad.core.adFetcher.model

import com.ad.core.adBaseManager.AdFormat
import vast.VastExtension

/**
 * Stand-in for the vendor ad SDK's fetched ad and ad pod (the SDK is not served): the fields the app
 * reads. The stand-in fetches no ad, so none is ever made.
 */
interface Ad {
    val adFormat: AdFormat
    val extensions: List<VastExtension>?
    val wrapperData: WrapperData?

    /** What an ad is; the [ADTYPE] macro sends [rawValue]. */
    enum class AdType(val rawValue: String) { AUDIO("audio"), VIDEO("video"), HYBRID("hybrid") }
}

class WrapperData(val companions: List<Companion>?)

class Companion(val attributes: List<Attribute>?)

class Attribute(val name: String, val value: String?)

class AdPod(val adList: List<Ad>?, val fallbackOnNoAd: Double?)

class AdData(val adPod: AdPod?)
