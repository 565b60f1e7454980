/*
 * Feeds a list of stations into a RecyclerView, repeating them when there are four or more. Each
 * bind gives the holder a new LorraTecItemVM and the adapter's listener. The holder passes
 * selections on with a transition pair for the station image. cleanUp drops the adapter's
 * references, while each holder clears its own image and view model.
 */
package app.lorratec

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.util.ui.isDestroyedActivity
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.databinding.DrawerStationViewBinding
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.viewmodel.adapter.drawer.lorratec.LorraTecItemVM

/**
 * Adapter for recycler view list
 */
class LorraTecAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    var stations: List<Startup.Station>,
    var listener: StationSelectListener?) : RecyclerView.Adapter<LorraTecAdapter.BaseStationViewHolder>() {

    /**
     * Clean up resources
     */
    fun cleanUp() {
        // Holders created after this get a null lifecycle owner, and rows bound after this get a
        // null listener.
        context = null
        lifecycleOwner = null
        listener = null
    }

    /**
     * Get item by position
     * @param position Int
     * @return Station
     */
    fun getItem(position: Int) = stations[position]

    /**
     * View holder for list items
     * @property binding DrawerStationViewBinding
     */
    class StationViewHolder(val binding: DrawerStationViewBinding) :
            BaseStationViewHolder(binding.root), LorraTecItemVM.LorraTecItemView {

        /**
         * Listener notified when a station is selected
         */
        private var listener: StationSelectListener? = null

        /**
         * Glide is asked to clear the image only when isDestroyedActivity is false for the
         * context. The view model is then told its view is cleared before it is cleared itself.
         */
        override fun cleanUp() {
            binding.root.context.let {
                if (!it.isDestroyedActivity()) Glide.with(it).clear(binding.imgVwStation)
            }
            binding.viewModel?.onViewCleared()
            binding.viewModel?.onCleared()
            listener = null
        }

        override fun setViewModel(vm: LorraTecItemVM) {
            super.setViewModel(vm)
            vm.view = this
            binding.setViewModel(vm)
        }

        override fun setListener(listener: StationSelectListener?) {
            this.listener = listener
        }

        override fun onStationSelected(stationItem: Startup.Station) {
            // Return result
            listener?.onStationSelected(stationItem, object : ActivityHandler {
                // Pairs the station image view with the transition name station_image for whoever
                // handles the selection.
                override fun getTransitionPairs() = listOf(Pair<View, String>(binding.imgVwStation, "station_image"))
            })
        }

    }

    abstract class BaseStationViewHolder(view: View) : ViewModelRecyclerView.ViewModelHolder<LorraTecItemVM>(view) {

        abstract fun setListener(listener: StationSelectListener?)

    }

    /**
     * Fewer than four stations are shown once each. Otherwise the count is Int.MAX_VALUE, so the
     * list practically never ends. With zero stations the count is 0, so onBindViewHolder never
     * divides by zero.
     */
    override fun getItemCount() = if (stations.size < 4) stations.size else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseStationViewHolder {
        @Suppress("UNCHECKED_CAST") val binding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.drawer_station_view, parent, false) as DrawerStationViewBinding
        binding.lifecycleOwner = lifecycleOwner
        return StationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseStationViewHolder, position: Int) {
        val vm = LorraTecItemVM()
        // Wraps the position onto the list, e.g. with 5 stations position 12 binds stations[2].
        vm.init(getItem(position % stations.size))
        holder.setViewModel(vm)
        holder.setListener(listener)
    }

}
