/*
 * Binds each station to its own StationListItemVM through a data-bound row and turns the view
 * model's selection back into a call on the screen's StationListCallback. Each holder registers
 * itself as its view model's view in setViewModel, so the view model's selection reaches the
 * holder. The holder then adds the row's image as a shared element before calling the callback.
 * cleanUp drops the lifecycle owner and the callback: after it, selections go nowhere and rows
 * created later get no lifecycle owner.
 */
package com.renvolia.templateapp.view.adapter.stations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.databinding.StationListItemBinding
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.view.StationListCallback
import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM

/**
 * A list of stations; choosing one tells the callback, with the station's image to share with the next screen.
 */
class StationListAdapter(
    var lifecycleOwner: LifecycleOwner?,
    var stations: List<Startup.Station>,
    var callback: StationListCallback?
) : ViewModelRecyclerView.ViewModelAdapter<StationListAdapter.StationViewHolder>() {

    inner class StationViewHolder(val binding: StationListItemBinding) :
        ViewModelRecyclerView.ViewModelHolder<StationListItemVM>(binding.root), StationListItemVM.StationListItemView {

        override fun setViewModel(vm: StationListItemVM) {
            super.setViewModel(vm)
            // Without this the view model has no view to report a selection to.
            vm.view = this
            binding.viewModel = vm
        }

        override fun onStationSelected(station: Startup.Station) {
            callback?.onStationSelected(station, object : ActivityHandler {
                // The name must match the shared element name on the screen that opens, or the
                // image does not carry across in the transition.
                override fun getTransitionPairs() = listOf(Pair<View, String>(binding.imgStation, "station_image"))
            })
        }
    }

    override fun cleanUp() {
        lifecycleOwner = null
        callback = null
    }

    override fun getItemCount() = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.station_list_item, parent, false
        ) as StationListItemBinding
        // Lets LiveData used in the row's layout update the row while the owner is active.
        binding.lifecycleOwner = lifecycleOwner
        return StationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        holder.setViewModel(recyclerViewAdapterAIMViewModelLazy(this, StationListItemVM::class).apply { init(stations[position]) })
    }
}
