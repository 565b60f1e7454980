/*
 * Reports a chosen station with its optional activity handler. As a disposable acquirer, it also
 * takes what the list's binding must release.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.ActivityHandler
import disposable.DisposableAcquirer

/**
 * Told when a station of a list is chosen; the handler gives the views shared with the next screen.
 */
interface StationListCallback : DisposableAcquirer {
    fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?)
}
