/*
 * Single-method callback receiving the chosen station and an ActivityHandler for its transition.
 */
package app.lorratec

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.ActivityHandler

fun interface StationSelectListener {

    fun onStationSelected(stationItem: Startup.Station, handler: ActivityHandler)

}
