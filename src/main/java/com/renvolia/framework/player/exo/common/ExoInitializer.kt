/*
 * App Startup initializer that stores the application context in ExoContextHolder and depends on
 * no other initializers.
 */
package com.renvolia.framework.player.exo.common

import android.content.Context
import androidx.startup.Initializer

class ExoInitializer : Initializer<ExoContextHolder> {
    override fun create(context: Context): ExoContextHolder = ExoContextHolder.apply { init(context.applicationContext) }
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
