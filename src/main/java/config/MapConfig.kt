/*
 * Gson parses the file on the first read of any of the three properties, and the result is kept
 * for as long as the object lives.
 */
package config

import app.feed.ContextHolder
import com.google.gson.Gson
import com.renvolia.templateapp.R
import map.MapMarker

/**
 * The frequencies map's settings, res/raw/map_config.json: the transmitters' markers, and the place the
 * map centres on when the device's location can't be had.
 */
object MapConfig {

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor. Keys missing from
     * the file therefore keep 0.0 and null.
     */
    private class Values(val fallbackLocationLat: Double = 0.0, val fallbackLocationLon: Double = 0.0,
                         val mapMarkers: List<MapMarker>? = null)

    private val values: Values by lazy {
        /**
         * ContextHolder must hold a context by the first read; otherwise the !! throws.
         */
        ContextHolder.context.get()!!.resources.openRawResource(R.raw.map_config).reader().use {
            Gson().fromJson(it, Values::class.java)
        }
    }

    val fallbackLocationLat: Double
        get() = values.fallbackLocationLat

    val fallbackLocationLon: Double
        get() = values.fallbackLocationLon

    val mapMarkers: List<MapMarker>
        get() = values.mapMarkers.orEmpty()
}
