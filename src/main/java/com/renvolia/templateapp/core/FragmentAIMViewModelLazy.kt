/*
 * Lazily gets a fragment's BaseViewModel through createViewModelLazy, using the store, factory and
 * extras producers the caller supplies, and caches it. Each read observes the fragment's view
 * lifecycle, which clears and releases the cached instance when the view is destroyed.
 */
package com.renvolia.templateapp.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import viewmodel.BaseViewModel

public class FragmentAIMViewModelLazy<VM : BaseViewModel>(
    private val fragment: Fragment,
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory,
    private val extrasProducer: () -> CreationExtras = { CreationExtras.Empty }
) : Lazy<VM> {

    private var viewModel: VM? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            val prevView = fragment.view
            // If the fragment's view is already null, nothing happens: the observer stays
            // registered and the cached instance is kept.
            if (prevView != null) {
                viewModel?.onViewCleared()
                owner.lifecycle.removeObserver(this)
                viewModel = null
            }
        }
    }

    override val value: VM
        get() {
            var value: VM? = viewModel

            if (value == null)
                value = fragment.createViewModelLazy(
                    viewModelClass,
                    storeProducer,
                    extrasProducer,
                    factoryProducer
                ).value

            viewModel = value

            // viewLifecycleOwner throws if read while the fragment has no view, so value must only
            // be read between onCreateView and onDestroyView.
            fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)

            return value
        }

    override fun isInitialized(): Boolean = viewModel != null
}
