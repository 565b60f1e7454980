package com.renvolia.framework.utils

import android.content.Context
import androidx.startup.Initializer
import app.feed.ContextHolder

class UtilsInitializer : Initializer<ContextHolder> {

    /**
     * Stores the application context rather than the caller's, so a short-lived Context passed
     * here is not retained.
     */
    override fun create(context: Context): ContextHolder {
        ContextHolder.init(context.applicationContext)
        return ContextHolder // Return the instance of ContextHolder
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Return any dependencies this initializer requires
        return emptyList()
    }

}
