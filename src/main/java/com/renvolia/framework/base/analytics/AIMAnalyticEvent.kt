/*
 * values starts empty and is filled in place, keyed by enum.
 */
package com.renvolia.framework.base.analytics

/** One analytics event: its type, the screen it was sent from and the values filled in for it. */
class AIMAnalyticEvent(val type: Enum<*>, val screen: Class<*>?) {
    val values: MutableMap<Enum<*>, String> = mutableMapOf()
}
