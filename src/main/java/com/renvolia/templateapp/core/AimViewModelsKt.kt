/*
 * Resolves a BaseViewModel for a RecyclerView adapter: the instance lives in the adapter's own
 * ViewModelStore, while its factory and creation extras come from the current activity.
 */
package com.renvolia.templateapp.core

import activity.CurrentActivityProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelAdapter
import kotlin.reflect.KClass
import viewmodel.BaseViewModel

/**
 * Reified shortcut that passes VM::class to the non-inline function below.
 */
inline fun <reified VM : BaseViewModel> ViewModelAdapter<*>.aimViewModels(): VM =
    recyclerViewAdapterAIMViewModelLazy(this, VM::class)

fun <VM : BaseViewModel> recyclerViewAdapterAIMViewModelLazy(
    adapter: ViewModelAdapter<*>,
    viewModelClass: KClass<VM>
): VM {
    // Fails with a cast exception if the current activity is not an AppCompatActivity.
    val owner = CurrentActivityProvider.currentAIMActivity as AppCompatActivity
    // Removes any saved-state provider registered under the class's canonical name before the view
    // model is fetched.
    owner.savedStateRegistry.unregisterSavedStateProvider(viewModelClass.java.canonicalName ?: "")
    // Returns the instance already held in the adapter's store for this class, or creates one
    // there.
    return ViewModelProvider(
        adapter.viewModelStore,
        owner.defaultViewModelProviderFactory,
        owner.defaultViewModelCreationExtras
    ).get(viewModelClass.java)
}

/** The same, asked for from inside the adapter. */
@JvmName("recyclerViewAdapterAIMViewModelLazyOf")
fun <VM : BaseViewModel> ViewModelAdapter<*>.recyclerViewAdapterAIMViewModelLazy(viewModelClass: KClass<VM>): VM =
    recyclerViewAdapterAIMViewModelLazy(this, viewModelClass)
