/*
 * Holds the ChangeStationListener given to init as its view, and does nothing else.
 */
package wearable

import base.BaseViewModel2
import station.ChangeStationListener

/**
 * Stand-in for the wearable companion (a device that can't be had here): no watch connects, so it only keeps
 * the screen that would be asked to change station.
 */
class WearableVM : BaseViewModel2<ChangeStationListener>() {

    fun init(listener: ChangeStationListener?) {
        // Null clears the held listener.
        view = listener
    }
}
