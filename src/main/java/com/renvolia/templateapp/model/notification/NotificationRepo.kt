package com.renvolia.templateapp.model.notification

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.renvolia.templateapp.core.TemplateAppCore

/**
 * The push notification categories (topics) the config offers, and which of them the user has chosen,
 * kept across restarts.
 */
object NotificationRepo {

    private const val PREFERENCES = "notifications"
    private const val KEY_SHOWN_CATEGORIES = "category_screen_shown"
    private const val KEY_TOPIC = "topic_"

    /** A category the user can turn on or off; turning it is kept at once. */
    class NotificationTopic(val id: String, val name: String?, enabled: Boolean) {
        val enabledObservable = ObservableField(enabled).apply {
            addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                    preferences()?.edit()?.putBoolean(KEY_TOPIC + id, get() == true)?.apply()
                }
            })
        }
    }

    private var topics: List<NotificationTopic>? = null

    private fun preferences() = TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The config's categories, each on or off as the user left it (as the config says at first). */
    fun getNotificationCategoryTopics(): List<NotificationTopic>? {
        val config = TemplateAppCore.pushNotificationConfig?.topics ?: return null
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
}
