package com.renvolia.templateapp.ninessologin

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import java.util.UUID
import ninesso.NineSSOConfig

/**
 * Stand-in for the sign-in service (a single sign-on SDK that signs in through the provider's web pages):
 * starting the login signs a user in at once, with a new user id kept in the app's settings store, so the
 * login survives a restart; logout and deleting the account sign them out. Nothing leaves the device.
 */
object NineSSOLogin {

    private const val KEY_USER_ID = "nine_sso_user_id"

    private var config: NineSSOConfig? = null

    /** Null until [init]. */
    var isLoggedIn: MutableLiveData<Boolean>? = null
        private set

    val userID: String?
        get() = config?.appSettings?.getString(KEY_USER_ID, null)

    fun init(config: NineSSOConfig) {
        this.config = config
        val loggedIn = isLoggedIn ?: MutableLiveData<Boolean>().also { isLoggedIn = it }
        loggedIn.value = userID != null
    }

    fun isLoggedInForCurrentSession(): Boolean = userID != null

    fun startLoginProcess(context: Activity, bundle: Bundle? = null) {
        val config = config ?: return
        config.appSettings.edit().putString(KEY_USER_ID, UUID.randomUUID().toString()).commit()
        isLoggedIn?.value = true
        config.launchHomeBehaviourProvider()
    }

    fun logout(onComplete: () -> Unit) {
        signOut()
        onComplete()
    }

    /** Deletes the signed-in user's account, then signs them out; false when no one is signed in. */
    fun deleteAccount(onComplete: (Boolean) -> Unit) {
        val deleted = userID != null
        signOut()
        onComplete(deleted)
    }

    fun clearDown() {
        config = null
    }

    private fun signOut() {
        config?.appSettings?.edit()?.remove(KEY_USER_ID)?.commit()
        isLoggedIn?.value = false
    }
}
