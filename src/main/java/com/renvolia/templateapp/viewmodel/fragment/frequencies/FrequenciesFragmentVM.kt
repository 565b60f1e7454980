/*
 * Backs the frequencies map screen: init marks the page in the page indexer, subscribes to
 * location events and binds the view. When the map reports ready, the configured markers are
 * published and the view is asked to request the current location. Later location events feed the
 * live data fields: a position on update, configured fallback coordinates on failure or denial,
 * and a show-location flag on grant. The subscription made in init is removed in onCleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.frequencies

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvolia.framework.base.location.AIMLocationEvent
import com.renvolia.framework.base.location.RequestType
import com.renvolia.framework.location.LocationManager
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import permission.PermissionMessages
import config.MapConfig
import map.MapMarker
import map.MapReadyListener
import base.BaseViewModel2
import location.LocationListener
import location.LocationRequest

class FrequenciesFragmentVM : BaseViewModel2<FrequenciesFragmentVM.View2>(), LocationListener, MapReadyListener {

    interface View2 : BaseViewModel2.View {
        override fun bindData(viewModel: ViewModel)

        fun requestLocation(locationRequest: LocationRequest)
    }

    /**
     * Built once and passed unchanged on every onMapReady call.
     */
    private val locationRequest = LocationRequest(
            RequestType.CURRENT_LOCATION,
            Bundle().apply {
                putFloat("gs_min_displacement_meters", 0.00f)
                putFloat("android_min_displacement_meters", 0.00f)
            },
            "Requesting location...",
            PermissionMessages("I need location, are you sure", "I'm sure", "Retry"), true, 1)

    var mapMarkers = MutableLiveData<List<MapMarker>>()
    var currentLocation = MutableLiveData<Location>()
    /**
     * Set one after the other with setValue, so an observer of latitude alone is notified before
     * longitude changes.
     */
    var fallbackLocationLat = MutableLiveData<Double>()
    var fallbackLocationLon = MutableLiveData<Double>()
    var showCurrentLocation = MutableLiveData<Boolean>()

    fun init(pageIndexer: PageIndexer?) {
        // The safe call skips the feature lookup entirely when pageIndexer is null; otherwise
        // first() throws if the lookup returns no elements.
        pageIndexer?.setPageAndNotifyListeners(
                PageIndexer.Page.FREQUENCIES,
                TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.FREQUENCIES).first())
        LocationManager.addLocationListener(this)
        view?.bindData(this)
    }

    override fun locationEventReceived(evt: AIMLocationEvent) {
        when (evt.event) {
            AIMLocationEvent.LocationEventType.UPDATED -> {
                currentLocation.value = evt.location
            }

            AIMLocationEvent.LocationEventType.REQUEST_FAILED,
            AIMLocationEvent.LocationEventType.PERMISSION_DENIED -> {
                // No usable position: fall back to the built-in location
                fallbackLocationLat.value = MapConfig.fallbackLocationLat
                fallbackLocationLon.value = MapConfig.fallbackLocationLon

            }
            AIMLocationEvent.LocationEventType.PERMISSION_GRANTED -> {
                // Only ever set to true here; no branch resets it.
                showCurrentLocation.value = true
            }
            else -> {
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        LocationManager.removeLocationListener(this)
    }

    override fun onMapReady() {
        mapMarkers.value = MapConfig.mapMarkers
        // Location is requested only after the map is ready, so markers are already set when
        // position events arrive.
        view?.requestLocation(locationRequest)

    }



}
