/*
 * Builds a new event with an empty values map on each call and keeps no state.
 */
package com.renvolia.framework.analytics

import com.renvolia.framework.base.analytics.AIMAnalyticEvent

/** Makes the app's analytics events. */
object Analytics {
    fun newEvent(type: Enum<*>, screen: Class<*>?): AIMAnalyticEvent = AIMAnalyticEvent(type, screen)
}
