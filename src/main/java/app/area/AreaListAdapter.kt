/*
 * Shows a list of Startup.Area rows in a RecyclerView and reports which area the user picks.
 * onCreateViewHolder inflates area_row through data binding and gives it the adapter's lifecycle
 * owner. onBindViewHolder gets an AreaRowVM from recyclerViewAdapterAIMViewModelLazy, sets this
 * adapter as its view, initialises it with the area, then hands it to the holder. A selection made
 * in a row comes back through onAreaSelected, which passes it to the optional callback.
 */
package app.area

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.databinding.AreaRowBinding
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM

class AreaListAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    var areas: List<Startup.Area>,
    var callback: OnAreaSelectedListener?
) : ViewModelRecyclerView.ViewModelAdapter<AreaListAdapter.BaseAreaViewHolder>(),
    AreaRowVM.AreaRowView {

    abstract class BaseAreaViewHolder(view: View) :
        ViewModelRecyclerView.ViewModelHolder<AreaRowVM>(view)

    class AreaRowViewHolder(val binding: AreaRowBinding) :
        BaseAreaViewHolder(binding.root) {

        override fun setViewModel(vm: AreaRowVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }

        override fun cleanUp() {
            super.cleanUp()
        }

    }

    interface OnAreaSelectedListener {
        fun onAreaSelected(area: Startup.Area)
    }

    override fun onAreaSelected(area: Startup.Area) {
        callback?.onAreaSelected(area)
    }

    /**
     * Drops the listener, context and lifecycle owner, so later selections are ignored and rows
     * created afterwards get no lifecycle owner.
     */
    override fun cleanUp() {
        callback = null
        context = null
        lifecycleOwner = null
    }

    override fun getItemCount(): Int = areas.size

    override fun onBindViewHolder(holder: BaseAreaViewHolder, position: Int) {
        val area = areas[position]
        holder.setViewModel(
            recyclerViewAdapterAIMViewModelLazy(
                AreaRowVM::class
            )
                .apply {
                    // Registers the adapter as the row's view so that a selection in that row
                    // reaches onAreaSelected.
                    this.setView(this@AreaListAdapter)
                    this.init(area)
                }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAreaViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return AreaRowViewHolder(
            (DataBindingUtil.inflate<ViewDataBinding>(
                inflater,
                R.layout.area_row,
                parent,
                false
            ) as AreaRowBinding).apply {
                // Lets the binding observe lifecycle-aware data, and is null once cleanUp has run.
                this.lifecycleOwner = this@AreaListAdapter.lifecycleOwner
            }
        )
    }

}
