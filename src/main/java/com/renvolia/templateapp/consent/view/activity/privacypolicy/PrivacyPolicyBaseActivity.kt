package com.renvolia.templateapp.consent.view.activity.privacypolicy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The consent screens' activity: it knows whether it is being made again from a saved state.
 */
open class PrivacyPolicyBaseActivity : AppCompatActivity() {

    protected var isRestoring = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        isRestoring = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }
}
