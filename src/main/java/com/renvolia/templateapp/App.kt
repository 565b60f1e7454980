/*
 * Stores itself in instance when the process starts and offers its application context and a
 * private preferences file.
 */
package com.renvolia.templateapp

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's process: the application context and the app's own settings store.
 */
class App : Application() {

    companion object {
        /**
         * Null until onCreate has run.
         */
        var instance: App? = null
            private set
    }

    val context: Context
        get() = applicationContext

    /**
     * Fetched anew on every read.
     */
    val appSettings: SharedPreferences
        get() = getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
