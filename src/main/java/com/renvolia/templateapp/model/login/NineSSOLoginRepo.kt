/*
 * Adapts the NineSSOLogin sign-in service to the AuthViewModel contract so LoginRepoDelegate can
 * use it as its loginRepo. The repo's init stores the config and home class, configures the
 * service from the SSO startup settings and app preferences, then mirrors the service's logged-in
 * LiveData into loggedIn. Login state, user id, logout, clear-down and account deletion all go to
 * NineSSOLogin.
 */
package com.renvolia.templateapp.model.login

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import activity.CurrentActivityProvider
import app.auth.AuthViewModel
import app.auth.PasswordValidator
import app.auth.UserIdProvider
import callback.ResultCallback
import com.renvolia.framework.base.authentication.AIMAuthDeleteUserResponse
import com.renvolia.templateapp.App
import com.renvolia.templateapp.core.LoginRepoProvider
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.ninessologin.NineSSOLogin
import logging.Logger
import ninesso.NineSSOConfig

object NineSSOLoginRepo : UserIdProvider, LoginRepoProvider {

    /**
     * The app's login, through the sign-in service: LoginRepoDelegate forwards to it once the home has
     * called LoginRepoDelegate.init with this repo.
     */
    override val loginRepo: AuthViewModel = object : AuthViewModel() {
        private var config: Startup.Login? = null
        // Copies each service login value into this view model's loggedIn. It is kept as one
        // instance so init can remove it before adding it again.
        private val ssoLoggedIn = androidx.lifecycle.Observer<Boolean> { loggedIn.value = it }

        override val loginConfig: Startup.Login? get() = config
        override val accountCreateActivityClass: Class<*>? = null
        override val emailVerificationActivityClass: Class<*>? = null
        override val passwordValidator: PasswordValidator = NoOpPasswordValidator()
        // The service signs in through its own pages: the app has no screens for these steps.
        override val passwordActivityClass: Class<*> get() = homeActivityClass
        override val forgotPasswordActivityClass: Class<*> get() = homeActivityClass
        override val almostDoneActivityClass: Class<*> get() = homeActivityClass
        override val loginSignupActivityClass: Class<*>? = null
        // Placeholder until init sets the provider's class. The three screen getters above read it
        // on every call.
        private var homeActivityClass: Class<*> = Activity::class.java

        // If App.instance or its appSettings is null, the service is not configured, yet the
        // observer is still swapped and the callback still gets the current-session state.
        override fun init(config: Startup.Login?, classProvider: () -> Class<*>, onComplete: () -> Unit, callback: ResultCallback<Boolean>) {
            this.config = config
            homeActivityClass = classProvider()
            App.instance?.appSettings?.let { init(TemplateAppCore.getNineGroupSSOLogin(), it, onComplete) }
            // Removing first leaves a single registration however often init runs. observeForever
            // ties it to no lifecycle.
            loggedInObs.removeObserver(ssoLoggedIn)
            loggedInObs.observeForever(ssoLoggedIn)
            callback.onResult(isLoggedIn())
        }

        override fun isLoggedIn() = isLoggedInForCurrentSession()
        override fun isLoggedInAndVerified() = isLoggedIn()
        override val userID: String? get() = NineSSOLogin.userID

        override fun startLoginProcess(fingerprint: Boolean) {
            CurrentActivityProvider.currentAIMActivity?.let { startLoginProcess(it) }
        }

        override fun onTermsAgreed() = Unit
        // Qualified to reach the outer object's functions. Unqualified, these calls would resolve
        // to the overrides themselves and recurse.
        override fun logout() = this@NineSSOLoginRepo.logout()
        override fun clearDown() = this@NineSSOLoginRepo.clearDown()
        override fun launchPrivacyCenter() = Unit

        // Maps the service's boolean outcome to SUCCESS or FAILURE.
        override fun deleteUser(callback: ResultCallback<AIMAuthDeleteUserResponse>) {
            NineSSOLogin.deleteAccount { deleted ->
                callback.onResult(AIMAuthDeleteUserResponse(
                    if (deleted) AIMAuthDeleteUserResponse.Result.SUCCESS else AIMAuthDeleteUserResponse.Result.FAILURE))
            }
        }
    }

    /**
     * Does nothing when login is null, leaving the service unconfigured.
     */
    fun init(
        login: Startup.NineGroupSSOLogin?,
        appSettings: SharedPreferences,
        launchHomeBehaviourProvider: () -> Unit
    ) {
        Logger.d(this, "init")
        login?.also { baseLogin ->
            val baseUrl = baseLogin.baseUrl ?: ""
            // The configured client id carries a platform placeholder
            val clientId = baseLogin.clientId?.replace("#PLATFORM#", "android") ?: ""
            val callbackUri = baseLogin.callbackUri ?: ""
            // The launch-home behaviour passed here is the onComplete given to the repo's init.
            NineSSOLogin.init(
                NineSSOConfig(baseUrl, clientId, callbackUri, CurrentActivityProvider, appSettings, launchHomeBehaviourProvider)
            )
        }
    }

    override val userID: String?
        get() = NineSSOLogin.userID

    val loggedInObs: MutableLiveData<Boolean>
        get() = NineSSOLogin.isLoggedIn ?: MutableLiveData()

    fun isLoggedInForCurrentSession() = NineSSOLogin.isLoggedInForCurrentSession()

    fun startLoginProcess(context: Activity, bundle: Bundle? = null) {
        Logger.d(this, "startLoginProcess")
        NineSSOLogin.startLoginProcess(context, bundle)
    }

    fun logout() {
        NineSSOLogin.logout { }
    }

    fun clearDown() {
        Logger.d(this, "cleanUp")
        NineSSOLogin.clearDown()
    }
}
