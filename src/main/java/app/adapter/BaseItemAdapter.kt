/*
 * Abstract base for view-model recycler adapters that shares one item cap, MAX_ITEMS, set to five.
 */
package app.adapter

import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelAdapter
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelHolder

abstract class BaseItemAdapter<VH: ViewModelHolder<*>>: ViewModelAdapter<VH>() {

    companion object {
        const val MAX_ITEMS = 5
    }
}
