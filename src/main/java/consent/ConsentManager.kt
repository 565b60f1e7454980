/*
 * Acceptance is one boolean in the "consent" preferences, read by isPrivacyPolicyAccepted and
 * askIfNeeded. The other actions work through the current activity, and only when that activity is
 * the PrivacyPolicyActivity: they save acceptance, move on with StartupPageFlow, or end the app.
 * From any other activity they do nothing.
 */
package consent

import activity.CurrentActivityProvider
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.renvolia.templateapp.consent.view.activity.privacypolicy.PrivacyPolicyActivity
import com.renvolia.templateapp.model.startup.StartupPageFlow

/**
 * The user's consent to the privacy policy: it is asked for, on its own screen, until it is given;
 * accepting it goes on to the app, declining it twice ends the app.
 */
object ConsentManager {

    private const val PREFERENCES = "consent"
    private const val KEY_ACCEPTED = "privacy_policy_accepted"

    /**
     * False until setPrivacyPolicyAccepted has written true; nothing here sets it back to false.
     */
    fun isPrivacyPolicyAccepted(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false)

    /** Opens the consent screen from [activity] unless the policy has been accepted; true when it opens. */
    fun askIfNeeded(activity: Activity): Boolean {
        if (isPrivacyPolicyAccepted(activity)) return false
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
        return true
    }

    /**
     * apply() writes in the background. If the consent screen is not current, nothing is saved,
     * and askIfNeeded will open the screen again.
     */
    fun setPrivacyPolicyAccepted() {
        consentActivity()?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.edit()
            ?.putBoolean(KEY_ACCEPTED, true)?.apply()
    }

    /** The consent screen is done: on to the next onboarding page, or back to the app. */
    fun consentComplete() {
        consentActivity()?.let { StartupPageFlow.proceedToNextPage(it) }
    }

    /** The policy is declined for good: the app ends. */
    fun setPrivacyPolicyDenied() {
        // finishAffinity closes the consent screen together with the activities below it in its
        // task that share its affinity.
        consentActivity()?.finishAffinity()
    }

    /** The ad SDK, which registers this as one of its modules, stops: consent stays in preferences, nothing to let go. */
    fun cleanup() = Unit

    /**
     * Null for any other current activity, which turns the three actions above into no-ops.
     */
    private fun consentActivity() = CurrentActivityProvider.currentAIMActivity as? PrivacyPolicyActivity
}
