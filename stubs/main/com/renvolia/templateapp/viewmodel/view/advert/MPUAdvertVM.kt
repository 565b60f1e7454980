package com.renvolia.templateapp.viewmodel.view.advert

import base.BaseViewModel2
import com.renvolia.templateapp.core.startup.Startup

/**
 * Stand-in for the list adverts' view model (Google's ad SDKs, not built here): it takes the advert a
 * list row is given and loads nothing. The app's own MPUAdvertVM stays on build/left-out.txt until the
 * ad SDKs join the build.
 */
class MPUAdvertVM : BaseViewModel2<Any>() {

    var advert: Startup.Advert? = null

    fun init(advert: Startup.Advert, instance: Int) {
        this.advert = advert
    }
}
