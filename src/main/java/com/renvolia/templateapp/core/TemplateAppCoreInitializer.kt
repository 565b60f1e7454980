/*
 * App Startup initializer that sets up TemplateAppCore with the application context and returns
 * that object.
 */
package com.renvolia.templateapp.core

import android.content.Context
import androidx.startup.Initializer

/*
 * Core initializer
 *
 */
internal class TemplateAppCoreInitializer : Initializer<TemplateAppCore> {

    /**
     * Declares no initializers that must run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
    override fun create(context: Context): TemplateAppCore {
        TemplateAppCore.init(context.applicationContext)
        return TemplateAppCore
    }

}
