package wearable

import base.BaseViewModel2
import station.ChangeStationListener

/**
 * The link to a paired wearable, which may ask the screen to change station; no wearable is paired here,
 * so it only holds the screen that would be asked.
 */
class WearableVM : BaseViewModel2<ChangeStationListener?>() {

    fun init(listener: ChangeStationListener?) {
        view = listener
    }
}
