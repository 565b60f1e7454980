/*
 * A RecyclerView whose holders each carry a view model that is cleared when the holder is
 * recycled. The adapter's onViewRecycled calls the holder's cleanUp, which calls onViewCleared and
 * then onCleared on its vm.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import viewmodel.BaseViewModel as BaseViewModel3

open class ViewModelRecyclerView : RecyclerView {
    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Called from every constructor, so an override runs before the subclass's own property
     * initialisers.
     */
    open fun init() {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    abstract class ViewModelHolder<T : BaseViewModel3>(view: View) : RecyclerView.ViewHolder(view) {
        var vm: T? = null
        open fun setViewModel(vm: T) {
            this.vm = vm
        }

        open fun cleanUp() {
            vm?.onViewCleared()
            // Both calls are skipped when no view model was set. The vm field is not reset to null
            // afterwards.
            vm?.onCleared()
        }
    }

    abstract class ViewModelAdapter<VH : ViewModelHolder<*>> : RecyclerView.Adapter<VH>() {
        // A new store is created on every access.
        open val viewModelStore: ViewModelStore
            get() = ViewModelStore()

        override fun onViewRecycled(holder: VH) {
            super.onViewRecycled(holder)
            holder.cleanUp()
        }

        abstract fun cleanUp()
    }
}
