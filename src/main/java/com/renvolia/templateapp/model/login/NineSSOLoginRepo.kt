package com.renvolia.templateapp.model.login

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.MutableLiveData as h0_2
import activity.CurrentActivityProvider
import app.auth.UserIdProvider
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.ninessologin.NineSSOLogin
import logging.Logger
import ninesso.NineSSOConfig

object NineSSOLoginRepo : UserIdProvider {

    fun init(
        login: Startup.NineGroupSSOLogin?,
        appSettings: SharedPreferences,
        launchHomeBehaviourProvider: () -> Unit
    ) {
        Logger.d(this, "init")
        // A null login config skips initialisation entirely, leaving NineSSOLogin uninitialised;
        // missing fields become empty strings.
        login?.also { baseLogin ->
            val baseUrl = baseLogin.baseUrl ?: ""
            // The configured client id carries a platform placeholder
            val clientId = baseLogin.clientId?.replace("#PLATFORM#", "android") ?: ""
            val callbackUri = baseLogin.callbackUri ?: ""
            NineSSOLogin.init(
                NineSSOConfig(baseUrl, clientId, callbackUri, CurrentActivityProvider, appSettings, launchHomeBehaviourProvider)
            )
        }
    }

    override val userID: String?
        get() = NineSSOLogin.userID

    /**
     * Falls back to a fresh observable that is not shared, so observers attached to it never see
     * login changes.
     */
    val loggedInObs: h0_2<Boolean>
        get() = NineSSOLogin.isLoggedIn ?: h0_2()

    fun isLoggedInForCurrentSession() = NineSSOLogin.isLoggedInForCurrentSession()

    fun startLoginProcess(context: Activity, bundle: Bundle? = null) {
        Logger.d(this, "startLoginProcess")
        NineSSOLogin.startLoginProcess(context, bundle)
    }

    fun logout() {
        // The logout completion callback is ignored.
        NineSSOLogin.logout { }
    }

    fun clearDown() {
        Logger.d(this, "cleanUp")
        NineSSOLogin.clearDown()
    }
}
