/*
 * Registered as fragment lifecycle callbacks, it builds a SCREEN_VIEW event each time a
 * ScreenAnalytics fragment resumes. When the fragment is also an AnalyticsValueProvider, it adds
 * its values, and the event is appended to an in-memory list under that list's lock.
 */
package com.renvolia.templateapp.core.analytics

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import com.renvolia.framework.base.analytics.AnalyticsValueProvider
import logging.Logger

/**
 * The app's analytics: records the events sent (screen views of ScreenAnalytics screens, shares),
 * with the values the screens add. Nothing is sent off the device.
 */
object AnalyticsRepo : FragmentManager.FragmentLifecycleCallbacks() {

    enum class TemplateAppEventType { SCREEN_VIEW, ARTICLE_ITEM_SHARE }

    enum class TemplateAppPlaceHolderType { ARTICLE_TITLE, SCHEDULE_DETAIL_TITLE }

    private val sent = mutableListOf<AIMAnalyticEvent>()

    /**
     * Copied under the same lock, so callers get a snapshot they can iterate while new events
     * arrive.
     */
    val events: List<AIMAnalyticEvent> get() = synchronized(sent) { sent.toList() }

    fun sendAnalyticEvent(event: AIMAnalyticEvent) {
        synchronized(sent) { sent += event }
        Logger.d(this, "${event.type} ${event.screen?.simpleName} ${event.values}")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f !is ScreenAnalytics) return
        sendAnalyticEvent(Analytics.newEvent(TemplateAppEventType.SCREEN_VIEW, f.javaClass).also {
            (f as? AnalyticsValueProvider)?.addValuesForEvent(it)
        })
    }
}
