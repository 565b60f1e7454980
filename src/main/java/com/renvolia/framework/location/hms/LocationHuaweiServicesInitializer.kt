/*
 * Acts as an androidx.startup initializer: create initializes HuaweiLocationServices with the
 * application context and returns that same object, depending on no other initializer.
 */
package com.renvolia.framework.location.hms

import android.content.Context
import androidx.startup.Initializer
import location.HuaweiLocationServices

/**
 * @suppress
 */
class LocationHuaweiServicesInitializer : Initializer<HuaweiLocationServices> {
    override fun create(context: Context): HuaweiLocationServices {
        HuaweiLocationServices.init(context.applicationContext)
        return HuaweiLocationServices
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
