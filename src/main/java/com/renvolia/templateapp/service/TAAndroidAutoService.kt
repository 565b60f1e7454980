/*
 * Lets the car service ask about the app's state: starting once the core has a context, ready once
 * it has a current station. It can also start the core itself through androidx.startup.
 */
package com.renvolia.templateapp.service

import androidx.startup.AppInitializer
import com.renvolia.templateapp.autmotiveservicelib.service.AutoLibService
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.TemplateAppCoreInitializer

/** The app's car service: the app is ready once its startup document has given it a station. */
class TAAndroidAutoService : AutoLibService() {

    override fun isAppInitialising(): Boolean = TemplateAppCore.context != null

    override fun isAppInitialised(): Boolean = TemplateAppCore.currentStation != null

    override fun initialiseApp() {
        // AppInitializer runs the core initializer only if it has not run yet in this process.
        AppInitializer.getInstance(this).initializeComponent(TemplateAppCoreInitializer::class.java)
    }
}
