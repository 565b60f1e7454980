/*
 * location defaults to null, so failure and permission events can be built from the type alone.
 */
package com.renvolia.framework.base.location

import android.location.Location

/** What happened to a location request: a new [location], a failure, or the permission's answer. */
class AIMLocationEvent(val event: LocationEventType, val location: Location? = null) {

    enum class LocationEventType { UPDATED, REQUEST_FAILED, PERMISSION_DENIED, PERMISSION_GRANTED }
}
