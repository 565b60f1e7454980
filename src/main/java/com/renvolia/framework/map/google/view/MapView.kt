/*
 * Hosts a Google map in a FrameLayout whose inflated layout holds a SupportMapFragment with id
 * map. setFragmentManager requests that map asynchronously, and the ready callback stores the
 * GoogleMap before notifying the listener. Until then, the location, marker and camera methods do
 * nothing, because they act through the nullable map. Detaching from the window drops both the
 * listener and the callback.
 */
package com.renvolia.framework.map.google.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.renvolia.framework.map.google.R
import map.MapMarker
import map.MapReadyListener

/**
 * Map View for Google Maps
 *
 * @param context Context
 * @param attrs AttributeSet
 * @param defStyleAttr Int
 *
 * @constructor
 */
class MapView : FrameLayout {

    private var listener: MapReadyListener? = null
    private var googleMap: GoogleMap? = null
    private var lastLatLng: LatLng? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs for all three constructors, so the layout exists before any setter is called.
     */
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        View.inflate(context, R.layout.map, this)
    }

    var mapReadyCallback: OnMapReadyCallback? = OnMapReadyCallback { googleMap ->
        onGoogleMapReady(this, googleMap)
    }

    private fun onGoogleMapReady(
        mapView: MapView,
        googleMap: GoogleMap
    ) {
        // The map is stored before the listener fires, so a listener that calls setMarkers or
        // centerOnLocation already has a map to act on.
        mapView.googleMap = googleMap
        listener?.onMapReady()
    }

    fun setListener(listener: MapReadyListener?) {
        this.listener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
        mapReadyCallback = null
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        // Skipped once the callback is null, as after detach, and also a no-op when no
        // SupportMapFragment is registered under the map id.
        mapReadyCallback?.let { mapReadyCallback ->
            val supportMapFragment =
                fragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            supportMapFragment?.getMapAsync(mapReadyCallback)
        }
    }

    fun showCurrentLocation(shouldShow: Boolean) {
        // Either permission is enough; when neither is granted the my-location layer is left
        // unchanged.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap?.isMyLocationEnabled = shouldShow
        }
    }

    /**
     * A null list leaves the map as it is, while an empty list wipes it. Every call removes
     * everything drawn on the map before adding the new markers.
     */
    fun setMarkers(markers: List<MapMarker>?) {
        if (markers != null) {
            googleMap?.clear()
            for (marker in markers) {
                val latLng = LatLng(marker.latitude, marker.longitude)
                // After the loop this holds the last marker's position.
                lastLatLng = latLng
                googleMap?.addMarker(MarkerOptions().position(latLng).title(marker.title).snippet(
                    marker.snippet))
            }
        }
    }

    /**
     * A null zoom falls back to DEFAULT_ZOOM_LEVEL, so centerOnLocation(52.0, 4.0, null) animates
     * to that point at zoom 6.
     */
    fun centerOnLocation(lat: Double, lng: Double, zoomLevel: Float?) {
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    lat,
                    lng
                ),
                zoomLevel ?: DEFAULT_ZOOM_LEVEL
            )
        )
    }

    companion object {
        const val DEFAULT_ZOOM_LEVEL = 6f
    }
}
