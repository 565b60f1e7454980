/*
 * Lets androidx App Startup run Debug.init with the application's context, depending on no other
 * initializer.
 */
package com.renvolia.framework.debug

import android.content.Context
import androidx.startup.Initializer

/**
 * Starts [Debug] with the app.
 */
class DebugInitializer : Initializer<Debug> {

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()

    override fun create(context: Context): Debug {
        Debug.init(context)
        return Debug
    }
}
