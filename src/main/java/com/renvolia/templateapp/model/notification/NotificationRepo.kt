/*
 * All settings live in one private preferences file read through the app context. Every read falls
 * back to its default, and every write is skipped, while there is no context. The topic list is
 * built from the push config and cached until the config's topic ids change. Each topic writes its
 * own switch back to preferences as it is toggled.
 */
package com.renvolia.templateapp.model.notification

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.google.firebase.messaging.FirebaseMessaging
import com.renvolia.templateapp.core.TemplateAppCore

/**
 * Push notifications: whether the app has them (the startup document configures them), whether the user
 * wants them, the categories (topics) the config offers and which of them the user has chosen, kept across
 * restarts, and this device's push token.
 */
object NotificationRepo {

    private const val PREFERENCES = "notifications"
    private const val KEY_SHOWN_CATEGORIES = "category_screen_shown"
    /**
     * Each topic's stored switch is keyed by this prefix plus the topic's id.
     */
    private const val KEY_TOPIC = "topic_"
    private const val KEY_ENABLED = "push_notifications_enabled"

    /** A category the user can turn on or off; turning it is kept at once. */
    class NotificationTopic(val id: String, val name: String?, enabled: Boolean) {
        val enabledObservable = ObservableField(enabled).apply {
            addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                    // A null value is stored as off.
                    preferences()?.edit()?.putBoolean(KEY_TOPIC + id, get() == true)?.apply()
                }
            })
        }
    }

    private var topics: List<NotificationTopic>? = null

    private fun preferences() = TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The config's categories, each on or off as the user left it (as the config says at first). */
    fun getNotificationCategoryTopics(): List<NotificationTopic>? {
        // Without a push config or its topics there is no list, and the cache is left as it is.
        val config = TemplateAppCore.pushNotificationConfig?.topics ?: return null
        // Compares ids in order, so a reordered config also rebuilds the list; topics without an
        // id are dropped.
        if (topics?.map { it.id } != config.map { it.id }) {
            topics = config.mapNotNull { topic ->
                topic.id?.let { NotificationTopic(it, topic.name, preferences()?.getBoolean(KEY_TOPIC + it, topic.enabledByDefault) ?: topic.enabledByDefault) }
            }
        }
        return topics
    }

    fun setHaveShownCategorySettingScreen() {
        preferences()?.edit()?.putBoolean(KEY_SHOWN_CATEGORIES, true)?.apply()
    }

    fun haveShownCategorySettingScreen(): Boolean = preferences()?.getBoolean(KEY_SHOWN_CATEGORIES, false) == true

    fun hasPushNotifications(): Boolean = TemplateAppCore.getPushNotificationConfig() != null

    /**
     * Treated as enabled when never set, or when there is no context.
     */
    fun arePushNotificationsEnabled(): Boolean = preferences()?.getBoolean(KEY_ENABLED, true) ?: true

    fun setPushNotificationsEnabled(enabled: Boolean) {
        preferences()?.edit()?.putBoolean(KEY_ENABLED, enabled)?.apply()
    }

    fun unsubscribeFromAllTopics() {
        // Needs the config's topics; with none, nothing is unsubscribed.
        getNotificationCategoryTopics()?.forEach { FirebaseMessaging.getInstance().unsubscribeFromTopic(it.id) }
    }

    fun clearNotificationSettings() {
        preferences()?.edit()?.clear()?.apply()
        // Dropping the cache makes the next call rebuild the topics from the config defaults,
        // since the stored switches are gone.
        topics = null
    }

    /** Hands [callback] this device's push token, or the error that kept it. */
    fun getFirebaseMessagingToken(callback: (String?, Exception?) -> Unit) {
        // The callback runs once the token task completes: with the token on success, otherwise
        // with the task's exception.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
            if (task.isSuccessful) callback(task.result, null) else callback(null, task.exception)
        }
    }
}
