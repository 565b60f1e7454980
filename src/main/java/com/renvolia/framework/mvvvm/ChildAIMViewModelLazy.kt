/*
 * Lazily supplies a view model kept in a parent view model's ViewModelStore, so it lives as long
 * as the parent does. When a current activity exists, the child is built with that activity's
 * default factory and extras; otherwise a NewInstanceFactory with empty extras is used. Each read
 * registers a listener on the parent that forwards its cleared events to the cached child and then
 * empties the parent's store.
 */
package com.renvolia.framework.mvvvm

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import activity.CurrentActivityProvider
import kotlin.reflect.KClass
import viewmodel.BaseViewModel
import viewmodel.ViewModelLifecycleListener

/**
 * Lazily provides a child view model kept in the parent view model's store.
 */
class ChildAIMViewModelLazy<VM : BaseViewModel>(
    private val parentViewModel: BaseViewModel,
    private val viewModelClass: KClass<VM>
) : Lazy<VM> {

    private var cachedViewModel: VM? = null

    override val value: VM
        get() {
            var viewModel = cachedViewModel

            if (viewModel == null) {
                val currentAIMActivity =
                    CurrentActivityProvider.getCurrentAIMActivity() as AppCompatActivity?
                if (currentAIMActivity != null) {
                    // Removes any saved-state provider keyed by the class's canonical name from
                    // the current activity's registry before the view model is created.
                    currentAIMActivity.savedStateRegistry.unregisterSavedStateProvider(
                        viewModelClass.java.canonicalName ?: ""
                    ) // Manually clear the SavedStateRegistry
                    val vmClass = viewModelClass

                    val vmStorePromise: () -> ViewModelStore = {
                        parentViewModel.viewModelStore
                    }

                    val vmFactoryPromise: () -> ViewModelProvider.Factory = {
                        currentAIMActivity.defaultViewModelProviderFactory
                    }

                    val extrasProducer1: () -> CreationExtras = {
                        currentAIMActivity.defaultViewModelCreationExtras
                    }

                    viewModel = ViewModelLazy(
                        vmClass,
                        vmStorePromise,
                        vmFactoryPromise,
                        extrasProducer1
                    ).value
                }
            }

            // Added on every read, including reads served from the cache.
            parentViewModel.addLifeCycleListener(lifecycleListener)
            cachedViewModel = viewModel
            if (viewModel == null) {
                // Reached only when no current activity existed; NewInstanceFactory needs the
                // class to have a no-argument constructor.
                viewModel = ViewModelProvider(
                    parentViewModel.viewModelStore,
                    ViewModelProvider.NewInstanceFactory(),
                    CreationExtras.Empty
                )[viewModelClass.java] // Use the ViewModelProvider without the SavedStateRegistry
                cachedViewModel = viewModel
            }
            return viewModel
        }

    override fun isInitialized(): Boolean = cachedViewModel != null

    private val handler = Handler(Looper.getMainLooper())

    private val lifecycleListener = object : ViewModelLifecycleListener {
        override fun onCleared() {
            // Clears the child first, then clears the parent's store, which in turn clears every
            // view model kept in it.
            cachedViewModel?.onCleared()
            cachedViewModel = null
            parentViewModel.viewModelStore.clear()
            // Removal from the parent is deferred to a later main-thread message rather than done
            // inside this callback.
            handler.post {
                removeLifecycleListener(this)
            }
        }

        override fun onViewCleared() {
            cachedViewModel?.onViewCleared()
        }

        private fun removeLifecycleListener(lifecycleListener: ViewModelLifecycleListener) {
            parentViewModel.removeLifeCycleListener(lifecycleListener)
        }
    }
}
