/*
 * Reports a station pick with an activity handler that may be null; unlike the list callback, it
 * takes no disposables.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.ActivityHandler

/**
 * Told when a station is chosen from a list of stations.
 */
interface StationSelectionListener {
    fun onStationSelected(stationItem: Startup.Station, activityHandler: ActivityHandler?)
}
