/*
 * A single callback asking its implementer to switch playback to the given station.
 */
package station

import com.renvolia.templateapp.core.startup.Startup

/**
 * Told to change the station that plays.
 */
interface ChangeStationListener {
    fun changeStation(station: Startup.Station)
}
