package map

/** A place marked on the map: a transmitter's position, name and frequency. */
class MapMarker(val latitude: Double = 0.0, val longitude: Double = 0.0, val title: String? = null, val snippet: String? = null)
