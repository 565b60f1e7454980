/*
 * Registers with AndroidX App Startup to initialize ImaSdk with the application context, needing
 * no other initializers first.
 */
package com.renvolia.framework.player.exo.adsloader.ima

import android.content.Context
import androidx.startup.Initializer
import ima.ImaSdk

open class IMAInitializer : Initializer<ImaSdk> {
    override fun create(context: Context): ImaSdk = ImaSdk.apply { init(context.applicationContext) }
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
