/*
 * A ViewModel base that gets its dependencies from ViewModelInjector when constructed and owns a
 * ViewModelStore for child view models. It forwards view-cleared and cleared events to registered
 * listeners in the order they were added.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.theme.ViewModelInjector

/**
 * The base of the app's view models: its lateinit dependencies (style, strings, colours) are filled
 * as it is made; it keeps a store for its child view models, and tells its listeners when its view
 * goes and when it is cleared.
 */
open class BaseViewModel : ViewModel() {

    /** The store of this view model's children. */
    val viewModelStore = ViewModelStore()

    private val lifecycleListeners = LinkedHashSet<ViewModelLifecycleListener>()

    init {
        // Runs before any subclass initializer, so a subclass property assigned in its declaration
        // overwrites what was injected.
        ViewModelInjector.inject(this)
    }

    fun addLifeCycleListener(listener: ViewModelLifecycleListener) {
        lifecycleListeners.add(listener)
    }

    fun removeLifeCycleListener(listener: ViewModelLifecycleListener) {
        lifecycleListeners.remove(listener)
    }

    /** Its view has gone; the view model stays. */
    open fun onViewCleared() {
        // Iterates a copy, so a listener may remove itself during the callback.
        lifecycleListeners.toList().forEach { it.onViewCleared() }
    }

    public override fun onCleared() {
        // Listeners hear of the clear before the ViewModel's own clearing runs.
        lifecycleListeners.toList().forEach { it.onCleared() }
        super.onCleared()
    }

    interface View {
        fun bindData(viewModel: ViewModel) {}
    }

    interface BaseView {
        fun bindData(viewModel: ViewModel) {}
    }
}
