/*
 * Calls its listeners, in the order they were added, with each AIMLocationEvent. A request first
 * checks for either location permission, then takes the newest last-known fix across all
 * providers. Only when no provider has one does it subscribe to the first enabled provider,
 * unsubscribing after request.numUpdates fixes. Live fixes arrive on the main looper.
 */
package com.renvolia.framework.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.renvolia.framework.base.location.AIMLocationEvent
import com.renvolia.framework.base.location.AIMLocationEvent.LocationEventType
import location.LocationListener
import location.LocationRequest

/**
 * The app's location: asks the device's location service for the current position and tells its
 * listeners of each fix, failure and permission answer.
 */
object LocationManager {

    val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * A set, so a listener added twice is still called once per event.
     */
    private val listeners = LinkedHashSet<LocationListener>()

    fun addLocationListener(listener: LocationListener) {
        listeners.add(listener)
    }

    fun removeLocationListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    /**
     * Either permission is enough, so coarse location alone lets requests go ahead.
     */
    fun hasPermission(context: Context) = permissions.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** The answer to the permission request made for [request]: granted, the location is requested. */
    fun onPermissionResult(context: Context, granted: Boolean, request: LocationRequest) {
        if (!granted) return send(AIMLocationEvent(LocationEventType.PERMISSION_DENIED))
        send(AIMLocationEvent(LocationEventType.PERMISSION_GRANTED))
        requestLocation(context, request)
    }

    /** The last known position if there is one, else the next fix of an enabled provider. */
    @SuppressLint("MissingPermission")
    fun requestLocation(context: Context, request: LocationRequest) {
        if (!hasPermission(context)) return send(AIMLocationEvent(LocationEventType.PERMISSION_DENIED))
        val service = context.getSystemService(android.location.LocationManager::class.java)
        // Picks by fix time: a GPS fix 10 minutes old beats a network fix 2 hours old, however
        // stale the newer fix is.
        val last = service?.allProviders?.mapNotNull { service.getLastKnownLocation(it) }?.maxByOrNull { it.time }
        if (last != null) return send(AIMLocationEvent(LocationEventType.UPDATED, last))
        val provider = service?.getProviders(true)?.firstOrNull()
            ?: return send(AIMLocationEvent(LocationEventType.REQUEST_FAILED))
        // The minimum distance comes from the request's extras and is 0 metres when absent.
        val minDistance = request.extras.getFloat("android_min_displacement_meters", 0f)
        service.requestLocationUpdates(provider, 0L, minDistance, object : android.location.LocationListener {
            private var updates = 0
            override fun onLocationChanged(location: Location) {
                // Counts before sending, so with numUpdates 1 the first fix both removes the
                // listener and is delivered; a numUpdates of 0 or less also stops after the first
                // fix.
                if (++updates >= request.numUpdates) service.removeUpdates(this)
                send(AIMLocationEvent(LocationEventType.UPDATED, location))
            }
        }, Looper.getMainLooper())
    }

    /**
     * Iterates over a copy so a listener can remove itself while it is being called.
     */
    private fun send(event: AIMLocationEvent) = listeners.toList().forEach { it.locationEventReceived(event) }
}
