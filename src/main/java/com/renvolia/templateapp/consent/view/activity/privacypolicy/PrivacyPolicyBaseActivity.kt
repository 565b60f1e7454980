/*
 * Every activity built on this gets its view models from ViewModelInjector's factory and can read
 * isRestoring to tell a recreation from a fresh start.
 */
package com.renvolia.templateapp.consent.view.activity.privacypolicy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.theme.ViewModelInjector

/**
 * The consent screens' activity: it knows whether it is being made again from a saved state.
 */
open class PrivacyPolicyBaseActivity : AppCompatActivity() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelInjector.factory

    protected var isRestoring = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that code running during it already sees the flag.
        isRestoring = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }
}
