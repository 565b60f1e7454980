/*
 * Shows FrequenciesFragmentVM's map data on a map view hosted in this fragment; the markers, the
 * current location dot and the centre point all come from the view model's LiveData. When the view
 * model asks for the location, the fragment checks the permission and asks for it if the request
 * allows. It then passes the request and the outcome to LocationManager.
 */
package com.renvolia.templateapp.view.fragment.frequencies

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.SupportMapFragment
import com.renvolia.framework.location.LocationManager
import com.renvolia.framework.map.google.view.MapView
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.view.fragment.news.newssearch.PageIndexerHost
import com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM
import location.LocationRequest

/**
 * The frequencies screen: the transmitters' markers on the map, centred on the device's location, or
 * on the fallback location when the location is refused or can't be had.
 */
class FrequenciesFragment : Fragment(R.layout.fragment_frequencies), FrequenciesFragmentVM.View2 {

    private val viewModel: FrequenciesFragmentVM by aimViewModels()
    private var host: PageIndexerHost? = null
    /**
     * Kept across the permission dialog so the result can be matched to the request that asked for
     * it.
     */
    private var pendingRequest: LocationRequest? = null

    /**
     * Registered as a property so it exists before the fragment starts, as the activity result API
     * requires. One granted permission is enough to count as granted, for example one of two
     * allowed and the other refused.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        pendingRequest?.let { LocationManager.onPermissionResult(requireContext(), results.values.any { granted -> granted }, it) }
    }

    /**
     * Looked up on every read; requireView throws when there is no view.
     */
    val mapView: MapView
        get() = requireView().findViewById(R.id.mapView)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = parentFragment as? PageIndexerHost ?: context as? PageIndexerHost
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The map view's frame takes Google's map fragment, which the map view asks for the map.
        if (childFragmentManager.findFragmentById(R.id.map) == null) {
            // After recreation the fragment manager restores the map fragment itself, so a new one
            // is added only when none is found. commitNow puts it in place before the view model
            // is set and started.
            childFragmentManager.beginTransaction().replace(R.id.map, SupportMapFragment()).commitNow()
        }
        viewModel.setView(this)
        viewModel.init(host?.getPageIndexer())
    }

    override fun bindData(viewModel: ViewModel) {
        val vm = viewModel as FrequenciesFragmentVM
        val map = mapView
        map.setListener(vm)
        vm.mapMarkers.observe(viewLifecycleOwner) { map.setMarkers(it) }
        // A null value hides the location.
        vm.showCurrentLocation.observe(viewLifecycleOwner) { map.showCurrentLocation(it == true) }
        vm.currentLocation.observe(viewLifecycleOwner) { map.centerOnLocation(it.latitude, it.longitude, null) }
        // The two fallback values are set one after the other: the map moves once both are there.
        vm.fallbackLocationLon.observe(viewLifecycleOwner) { lon ->
            vm.fallbackLocationLat.value?.let { map.centerOnLocation(it, lon, null) }
        }
        map.setFragmentManager(childFragmentManager)
    }

    /** Asks for the location, first for the permission when it is not granted yet. */
    override fun requestLocation(locationRequest: LocationRequest) {
        val context = requireContext()
        // Three cases: the permission is held, the permission is asked for, or, when the request
        // may not ask, it is reported as refused without a dialog.
        when {
            LocationManager.hasPermission(context) -> LocationManager.requestLocation(context, locationRequest)
            locationRequest.askForPermission -> {
                pendingRequest = locationRequest
                permissionRequest.launch(LocationManager.permissions)
            }
            else -> LocationManager.onPermissionResult(context, false, locationRequest)
        }
    }
}
