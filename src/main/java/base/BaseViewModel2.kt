/*
 * Holds the view a view model reports to, from setView until the view is cleared.
 */
package base

import androidx.lifecycle.ViewModel
import viewmodel.BaseViewModel

/**
 * A view model that talks to its view, [V], through the view's interface.
 */
open class BaseViewModel2<V> : BaseViewModel() {

    /**
     * The accessors are renamed because getView and setView are declared below with the same JVM
     * signatures.
     */
    @get:JvmName("view")
    @set:JvmName("assignView")
    var view: V? = null

    fun getView(): V? = view

    open fun setView(view: V) {
        this.view = view
    }

    override fun onViewCleared() {
        // Released first, so the view model keeps no view.
        view = null
        super.onViewCleared()
    }

    /** A view; a hero slide's view is one (the hero base takes a [BaseView]). */
    interface View : BaseView {
        override fun bindData(owner: ViewModel) {}
    }

    interface BaseView {
        fun bindData(viewModel: ViewModel) {}
    }

    interface View2 {
        fun bindData(data: ViewModel) {}
    }
}
