package com.renvolia.templateapp.model.notification

import android.content.Context
import androidx.databinding.ObservableBoolean
import com.google.firebase.messaging.FirebaseMessaging
import com.renvolia.templateapp.core.TemplateAppCore

/**
 * Push notifications: whether the app has them (the startup document configures them), whether the
 * user wants them, the topics to subscribe to, and this device's push token.
 */
object NotificationRepo {

    private const val PREFERENCES = "notification_settings"
    private const val KEY_ENABLED = "push_notifications_enabled"
    private const val KEY_CATEGORY_SCREEN_SHOWN = "category_setting_screen_shown"

    /** A topic the user may subscribe to. */
    class NotificationTopic(val id: String, val name: String?) {
        val enabledObservable = ObservableBoolean()
    }

    private fun prefs() = TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun hasPushNotifications(): Boolean = TemplateAppCore.getPushNotificationConfig() != null

    fun arePushNotificationsEnabled(): Boolean = prefs()?.getBoolean(KEY_ENABLED, true) ?: true

    fun setPushNotificationsEnabled(enabled: Boolean) {
        prefs()?.edit()?.putBoolean(KEY_ENABLED, enabled)?.apply()
    }

    fun getNotificationCategoryTopics(): List<NotificationTopic>? =
        TemplateAppCore.getPushNotificationConfig()?.topics?.mapNotNull { topic ->
            topic.id?.let { NotificationTopic(it, topic.name) }
        }

    fun setHaveShownCategorySettingScreen() {
        prefs()?.edit()?.putBoolean(KEY_CATEGORY_SCREEN_SHOWN, true)?.apply()
    }

    fun unsubscribeFromAllTopics() {
        getNotificationCategoryTopics()?.forEach { FirebaseMessaging.getInstance().unsubscribeFromTopic(it.id) }
    }

    fun clearNotificationSettings() {
        prefs()?.edit()?.clear()?.apply()
    }

    /** Hands [callback] this device's push token, or the error that kept it. */
    fun getFirebaseMessagingToken(callback: (String?, Exception?) -> Unit) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
            if (task.isSuccessful) callback(task.result, null) else callback(null, task.exception)
        }
    }
}
