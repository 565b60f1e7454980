/*
 * Lazily supplies a view model from the given store, factory and extras through the fragment's
 * createViewModelLazy, then caches it. Each read also ties the cache to the fragment's view
 * lifecycle when a view exists. Destroying that view sends onViewCleared and drops the cache, so
 * the next read fetches the view model again.
 */
package com.renvolia.framework.mvvvm

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import viewmodel.BaseViewModel

/**
 * @suppress
 */
class FragmentAIMViewModelLazy<VM : BaseViewModel>(
    private val fragment: Fragment,
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory,
    private val extrasProducer: () -> CreationExtras = { CreationExtras.Empty },
) : Lazy<VM> {

    private var cachedViewModel: VM? = null

    override val value: VM
        get() {
            var viewModel = cachedViewModel
            if (viewModel == null) {
                // createViewModelLazy resolves through ViewModelProvider, so a store that already
                // holds this class returns that same instance.
                viewModel = fragment.createViewModelLazy<VM>(
                    viewModelClass,
                    storeProducer,
                    extrasProducer,
                    factoryProducer
                ).value
            }

            cachedViewModel = viewModel
            // Uses the view lifecycle when one exists; before onCreateView or after onDestroyView
            // no observer is added.
            val viewOwner = try {
                fragment.viewLifecycleOwner
            } catch (e: IllegalStateException) {
                null
            }
            // Repeated reads register the same observer object, and LifecycleRegistry ignores
            // duplicates.
            viewOwner?.lifecycle?.addObserver(lifecycleObserver)

            return viewModel
        }

    override fun isInitialized(): Boolean = cachedViewModel != null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // If the view is already gone, nothing happens: the observer stays registered and the
            // cache is kept.
            if (fragment.view != null) {
                cachedViewModel?.onViewCleared()

                owner.lifecycle.removeObserver(this)
                cachedViewModel = null
            }
        }
    }
}
