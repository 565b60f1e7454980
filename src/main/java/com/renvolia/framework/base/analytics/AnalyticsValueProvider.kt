/*
 * Implementations change the given event in place; nothing is returned.
 */
package com.renvolia.framework.base.analytics

/** A screen that adds its own values to the events sent while it is shown. */
interface AnalyticsValueProvider {
    fun addValuesForEvent(event: AIMAnalyticEvent)
}
