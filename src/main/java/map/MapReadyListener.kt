/*
 * Has one callback with no arguments; the map itself is not passed along.
 */
package map

/** Told when the map can take markers and camera moves. */
interface MapReadyListener {
    fun onMapReady()
}
