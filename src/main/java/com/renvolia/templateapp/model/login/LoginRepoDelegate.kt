/*
 * Forwards the AuthViewModel login calls and properties, from one shared object, to the loginRepo
 * of a LoginRepoProvider. The four-argument init stores that resolver and then calls the inherited
 * init, so the repo is set up too. Until a resolver is set, calls do nothing and properties return
 * fallback values.
 */
package com.renvolia.templateapp.model.login

import androidx.lifecycle.MutableLiveData
import app.auth.AuthViewModel
import app.auth.PasswordValidator
import callback.ResultCallback
import com.renvolia.framework.base.authentication.AIMAuthDeleteUserResponse
import com.renvolia.templateapp.core.LoginRepoProvider
import com.renvolia.templateapp.core.startup.Startup

object LoginRepoDelegate : AuthViewModel() {

    /**
     * Set only by the four-argument init. While it or its loginRepo is null, every forwarding
     * member below takes its fallback.
     */
    private var loginResolver: LoginRepoProvider? = null

    fun init(
        login: Startup.Login?,
        homeActivityClassProvider: () -> Class<*>,
        launchHomeBehaviourProvider: () -> Unit,
        loginResolver: LoginRepoProvider,
        callback: ResultCallback<Boolean>,
    ) {
        // Must come first. The init called next reaches the repo only through this field, so
        // swapping the two lines would skip the repo's setup.
        this.loginResolver = loginResolver
        init(login, homeActivityClassProvider, launchHomeBehaviourProvider, callback)
    }

    /**
     * With no resolver, the request is dropped and the callback is never called.
     */
    override fun deleteUser(callback: ResultCallback<AIMAuthDeleteUserResponse>) {
        loginResolver?.loginRepo?.deleteUser(callback)
    }

    /**
     * Can also be called on its own, but it only reaches a repo if a resolver was stored earlier.
     */
    override fun init(
        login: Startup.Login?,
        homeActivityClassProvider: () -> Class<*>,
        launchHomeBehaviourProvider: () -> Unit,
        callback: ResultCallback<Boolean>
    ) {
        loginResolver?.loginRepo?.init(
            login, homeActivityClassProvider, launchHomeBehaviourProvider, callback
        )
    }

    override fun clearDown() {
        loginResolver?.loginRepo?.clearDown()
    }

    /**
     * Without a resolver, each read builds a new NoOpPasswordValidator, which rejects every
     * password.
     */
    override val passwordValidator: PasswordValidator
        get() = loginResolver?.loginRepo?.passwordValidator ?: NoOpPasswordValidator()

    override val userID: String?
        get() = loginResolver?.loginRepo?.userID

    /**
     * Without a resolver, each read returns a new empty LiveData, so an observer added then never
     * sees the repo's later login changes.
     */
    val loggedInObs: MutableLiveData<Boolean>
        get() = loginResolver?.loginRepo?.loggedIn ?: MutableLiveData()

    override val loginConfig: Startup.Login?
        get() = loginResolver?.loginRepo?.loginConfig

    override fun onTermsAgreed() {
        loginResolver?.loginRepo?.onTermsAgreed()
    }

    override fun launchPrivacyCenter() {
        loginResolver?.loginRepo?.launchPrivacyCenter()
    }

    override fun logout() {
        loginResolver?.loginRepo?.logout()
    }

    override fun isLoggedIn() = loginResolver?.loginRepo?.isLoggedIn() ?: true

    override fun isLoggedInAndVerified() = loginResolver?.loginRepo?.isLoggedInAndVerified() ?: true

    override val passwordActivityClass: Class<*>
        get() = loginResolver?.loginRepo?.passwordActivityClass ?: LoginRepoDelegate::class.java

    override val emailVerificationActivityClass: Class<*>
        get() = loginResolver?.loginRepo?.emailVerificationActivityClass
            ?: LoginRepoDelegate::class.java

    override val almostDoneActivityClass: Class<*>
        get() = loginResolver?.loginRepo?.almostDoneActivityClass ?: LoginRepoDelegate::class.java

    override val loginSignupActivityClass: Class<*>
        get() = loginResolver?.loginRepo?.loginSignupActivityClass ?: LoginRepoDelegate::class.java

    override val forgotPasswordActivityClass: Class<*>
        get() = loginResolver?.loginRepo?.forgotPasswordActivityClass ?: LoginRepoDelegate::class.java

    override val accountCreateActivityClass: Class<*>
        get() = loginResolver?.loginRepo?.accountCreateActivityClass ?: LoginRepoDelegate::class.java

    override fun startLoginProcess(flag: Boolean) {
        loginResolver?.loginRepo?.startLoginProcess(true)
    }

}
