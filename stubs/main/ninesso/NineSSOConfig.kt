package ninesso

import activity.CurrentActivityProvider
import android.content.SharedPreferences

/**
 * Stand-in for the sign-in service's settings (part of the sign-in service stand-in, see NineSSOLogin):
 * where it signs in, the app's client id, where it returns to, the current activity, the store it keeps
 * the signed-in user in, and what to do once signed in.
 */
class NineSSOConfig(
    val baseUrl: String,
    val clientId: String,
    val callbackUri: String,
    val activityProvider: CurrentActivityProvider,
    val appSettings: SharedPreferences,
    val launchHomeBehaviourProvider: () -> Unit
)
