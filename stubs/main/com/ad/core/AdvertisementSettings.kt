// Stand-in for the ad SDK's advertising settings (Google's advertising id service is not here): it answers as a
// device whose user has limited ad tracking, with the all-zero id Android gives then.
package com.ad.core

object AdvertisementSettings {

    class AdvertisingSettings(val id: String, val isLimitedAdTracking: Boolean)

    suspend fun getAdvertisingSettingsSuspendable(): AdvertisingSettings =
        AdvertisingSettings("00000000-0000-0000-0000-000000000000", true)
}
