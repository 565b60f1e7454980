package station

/**
 * A screen that can be asked to change the station it shows; the wearable view model is handed one.
 */
interface ChangeStationListener
