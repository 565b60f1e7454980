package com.renvolia.framework.mvvvm

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodel.BaseViewModel

/**
 * Returns a property delegate to access a [BaseViewModel] of type [VM] by default [ViewModelProvider.Factory]
 * if [factoryProducer] is null or by given [ViewModelProvider.Factory] if nonnull
 * and default [CreationExtras] if [extrasProducer] is null or the [CreationExtras] you defined
 * if [extrasProducer] is nonnull, scoped to the [ViewModelStoreOwner] returned by [ownerProducer].
 *
 * The owner is resolved lazily, the first time the [ViewModel] is requested.
 *
 * @param ownerProducer a [ViewModelStoreOwner] producer used to get the store the [ViewModel] is taken from.
 * By default it returns this [Fragment], but it can be
 * overridden to return some nested fragment or parent fragment to share a [ViewModel] between
 * multiple fragments or it can be an [Activity].
 * @param extrasProducer a producer of the [CreationExtras] used to create the [ViewModel].
 *
 * By default it will use [HasDefaultViewModelProviderFactory.defaultViewModelCreationExtras]
 * of the owner if the owner is a [HasDefaultViewModelProviderFactory] or
 * [CreationExtras.Empty] otherwise
 * @param factoryProducer a producer of the [ViewModelProvider.Factory] used to instantiate
 * [ViewModel]. By default it uses the owner's default factory if the owner is a
 * [HasDefaultViewModelProviderFactory], or this fragment's default factory otherwise.
 */
inline fun <reified VM : BaseViewModel> Fragment.aimViewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    // Resolving the owner lazily means ownerProducer is not called until the view model is first
    // requested, so a parent fragment or activity can be named before it is attached; NONE skips
    // locking because access is expected on the main thread.
    val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    val vmStoreProducer = { owner.viewModelStore }

    // An explicit factoryProducer wins; otherwise the owner's default factory is used, falling
    // back to this fragment's when the owner does not provide one.
    val factoryPromise = factoryProducer ?: {
        val vmFactoryOwner = owner as? HasDefaultViewModelProviderFactory
        vmFactoryOwner?.defaultViewModelProviderFactory ?: this.defaultViewModelProviderFactory
    }
    // Extras are resolved in the same order: the given producer, then the owner's default extras,
    // then CreationExtras.Empty, so the result is never null.
    val extrasPromise = {
        extrasProducer?.invoke()
            ?: (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
    // The store, factory and extras are passed as producers rather than values, so none of them is
    // evaluated until the view model is first read.
    return FragmentAIMViewModelLazy(
        this,
        VM::class,
        vmStoreProducer,
        factoryPromise,
        extrasPromise
    )
}
