/*
 * Lazily supplies an activity-scoped view model and forgets it when the activity is destroyed. The
 * first read builds it through ViewModelLazy from the activity's store with the given factory and
 * extras, then caches it. That read also registers an observer whose onDestroy drops the cache, so
 * the next read fetches the view model again.
 */
package com.renvolia.framework.mvvvm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import viewmodel.BaseViewModel

/**
 * @suppress
 */
class ActivityAIMViewModelLazy<VM : BaseViewModel>(
    private val activity: AppCompatActivity,
    private val viewModelClass: KClass<VM>,
    private val extrasProducer: (() -> CreationExtras)?,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    private var cachedViewModel: VM? = null

    override val value: VM
        get() {
            var viewModel = cachedViewModel
            if (viewModel == null) {
                viewModel = ViewModelLazy<VM>(
                    viewModelClass,
                    {
                        val vmStore = activity.viewModelStore
                        vmStore
                    },
                    factoryProducer
                ) {
                    // Caller extras take priority; without a producer, the activity's default
                    // creation extras are used.
                    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
                }.value
            }

            cachedViewModel = viewModel
            // Runs on every read; LifecycleRegistry ignores an observer that is already
            // registered.
            activity.lifecycle.addObserver(lifecycleObserver)

            return viewModel
        }

    override fun isInitialized(): Boolean = cachedViewModel != null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // onViewCleared is sent only when a configuration change causes the destroy, but the
            // cache is dropped either way.
            if (activity.isChangingConfigurations) {
                cachedViewModel?.onViewCleared()
            }

            owner.lifecycle.removeObserver(this)
            cachedViewModel = null
        }
    }
}
