/*
 * Declares what an authentication implementation must supply: a loggedIn LiveData to observe, the
 * activity classes for each screen of the flow, a password validator, and the operations for
 * setup, login, terms, logout, clear-down, privacy centre and user deletion. It also serves as a
 * UserIdProvider.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import callback.ResultCallback
import com.renvolia.framework.base.authentication.AIMAuthDeleteUserResponse
import com.renvolia.templateapp.core.startup.Startup

@Suppress("PropertyName")
abstract class AuthViewModel: UserIdProvider {

    // Livedata
    val loggedIn = MutableLiveData<Boolean>()

    // Components
    abstract val loginConfig: Startup.Login?
    abstract val accountCreateActivityClass: Class<*>?
    abstract val emailVerificationActivityClass: Class<*>?

    abstract val passwordValidator: PasswordValidator
    /**
     * These three screen classes must always be supplied, unlike the nullable account-creation,
     * email-verification and login-signup classes.
     */
    abstract val passwordActivityClass: Class<*>
    abstract val forgotPasswordActivityClass: Class<*>
    abstract val almostDoneActivityClass: Class<*>
    abstract val loginSignupActivityClass: Class<*>?

    abstract fun init(
        config: Startup.Login?,
        classProvider: () -> Class<*>,
        onComplete: () -> Unit,
        callback: ResultCallback<Boolean>
    )

    abstract fun isLoggedIn(): Boolean

    abstract fun startLoginProcess(fingerprint: Boolean)

    abstract fun onTermsAgreed()

    abstract fun logout()

    abstract fun clearDown()

    abstract fun launchPrivacyCenter()

    abstract fun isLoggedInAndVerified(): Boolean

    /**
     * Restates the UserIdProvider property as abstract, so each subclass must supply it; it may be
     * null.
     */
    abstract override val userID: String?

    abstract fun deleteUser(callback: ResultCallback<AIMAuthDeleteUserResponse>)

}
