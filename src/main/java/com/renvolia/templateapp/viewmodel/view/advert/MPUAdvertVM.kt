/*
 * Builds the advert configuration for a banner-type advert from a startup advert definition,
 * choosing the Google Ad Manager or AdMob provider by the advert's source. Both branches offer the
 * same five sizes and pass the ad unit id plus a list of custom targeting parameters, with the
 * list index placeholder and current-area values filled in. The listener starts loading as soon as
 * a controller is handed to it and keeps the disposer it acquires, which onViewCleared disposes.
 */
package com.renvolia.templateapp.viewmodel.view.advert

import com.renvolia.framework.adverts.google.admanager.AdProviderGoogleAdManager
import com.renvolia.framework.adverts.google.admob.AdProviderGoogleAdMob
import com.renvolia.framework.base.advert.AIMAdEvent
import com.renvolia.templateapp.core.applyCurrentAreaParams
import com.renvolia.templateapp.core.startup.Startup
import advertview.AdvertListener
import advertconfig.AdSize
import advertconfig.AdvertConfig

class MPUAdvertVM : base.BaseViewModel2<Any>() {

    /**
     * Disposer received through the listener's acquire call, kept until onViewCleared disposes it
     * and clears the reference.
     */
    private var disposable: disposable.Disposable? = null

    /**
     * Stays null until init runs, and remains unchanged by init when the advert source is neither
     * DFP nor ADMOB.
     */
    var advertConfig: AdvertConfig? = null

    var advertListener = object : AdvertListener {

        override fun setController(controller: advertview.AdvertController?) {

            // A null controller is ignored; otherwise the advert starts loading as soon as the
            // controller arrives.
            controller?.loadAdvert()
        }

        override fun acquire(disposer: disposable.Disposable) {

            // Each call replaces the stored reference, so onViewCleared disposes only the most
            // recently acquired disposer.
            disposable = disposer
        }

        override fun onAdvertEvent(event: AIMAdEvent) {
            // Advert events are not acted upon here.
        }

    }

    /**
     * Call before the advert is displayed, because the view relies on advertConfig being set.
     */
    fun init(advert: Startup.Advert, instance: Int) {

        // Integer division groups list positions into advert slots, e.g. instance 7 with
        // placementInterval 3 gives 2; an interval of zero or below gives 1.
        val adInstance = if (advert.placementInterval > 0)
            (instance / advert.placementInterval)
        else
            1

        // Any other source falls into the empty else branch, leaving advertConfig untouched.
        when (advert.source) {

            Startup.AdvertSource.DFP -> {

                // Three provider-defined sizes are followed by two literal sizes, 300x600 and
                // 300x250.
                advertConfig =
                    AdvertConfig(AdProviderGoogleAdManager,
                        AdProviderGoogleAdManager.GoogleAdvertType.BANNER,
                        listOf(
                            AdProviderGoogleAdManager.AdManagerAdvertSize.BANNER,
                            AdProviderGoogleAdManager.AdManagerAdvertSize.MEDIUM_RECTANGLE,
                            AdProviderGoogleAdManager.AdManagerAdvertSize.LARGE_BANNER,
                            // half page
                            object : AdSize {
                                override val x: Int
                                    get() = 300
                                override val y: Int
                                    get() = 600
                            },
                            // medium rectangle
                            object : AdSize {
                                override val x: Int
                                    get() = 300
                                override val y: Int
                                    get() = 250
                            }
                        ),
                        hashMapOf<String, Any?>().apply {

                            // The advert's publisherId is the value sent as the ad unit id.
                            put("ad_unit_id", advert.publisherId)

                            val customParams = mutableListOf<AdProviderGoogleAdManager.CustomParam>()
                            // A null parameter list adds nothing; a null value becomes an empty
                            // string before #LIST_AD_INDEX# is replaced with adInstance and area
                            // parameters are applied, and a null key becomes an empty string.
                            advert.customParameters?.forEach { cp ->

                                val v = applyCurrentAreaParams((cp.value ?: "").replace("#LIST_AD_INDEX#", "$adInstance"))

                                customParams.add(
                                    AdProviderGoogleAdManager.CustomParam(
                                        key = cp.key ?: "",
                                        value = v
                                    )
                                )
                            }

                            // The list is stored even when empty, so the provider always receives
                            // an ad_params entry.
                            put("ad_params", customParams)

                        }
                    )

            }

            // Mirrors the DFP branch, using the AdMob provider, advert type, sizes and parameter
            // class.
            Startup.AdvertSource.ADMOB -> {

                advertConfig =
                    AdvertConfig(AdProviderGoogleAdMob,
                        AdProviderGoogleAdMob.GoogleAdvertType.BANNER,
                        listOf(
                            AdProviderGoogleAdMob.AdMobAdvertSize.BANNER,
                            AdProviderGoogleAdMob.AdMobAdvertSize.MEDIUM_RECTANGLE,
                            AdProviderGoogleAdMob.AdMobAdvertSize.LARGE_BANNER,
                            // half page
                            object : AdSize {
                                override val x: Int
                                    get() = 300
                                override val y: Int
                                    get() = 600
                            },
                            // medium rectangle
                            object : AdSize {
                                override val x: Int
                                    get() = 300
                                override val y: Int
                                    get() = 250
                            }
                        ),
                        hashMapOf<String, Any?>().apply {

                            put("ad_unit_id", advert.publisherId)

                            val customParams = mutableListOf<AdProviderGoogleAdMob.CustomParam>()
                            advert.customParameters?.forEach { cp ->

                                val v = applyCurrentAreaParams((cp.value ?: "").replace("#LIST_AD_INDEX#", "$adInstance"))

                                customParams.add(
                                    AdProviderGoogleAdMob.CustomParam(
                                        key = cp.key ?: "",
                                        value = v
                                    )
                                )
                            }

                            put("ad_params", customParams)

                        }
                    )

            }

            else -> {}

        }

    }

    override fun onViewCleared() {

        super.onViewCleared()
        // The superclass cleanup runs first, then the acquired disposer is released and the
        // reference cleared so it cannot be disposed twice.
        disposable?.dispose()
        disposable = null
    }

}
