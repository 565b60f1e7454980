/*
 * Lazily creates a BaseViewModel inside the parent view model's own ViewModelStore, so its life
 * follows the parent. Each read registers a listener on the parent. When the parent is cleared,
 * the listener clears the child, empties the parent's store and removes itself later on the main
 * thread. A parent onViewCleared is passed on to the child.
 */
package com.renvolia.templateapp.core

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import activity.CurrentActivityProvider
import kotlin.reflect.KClass
import viewmodel.BaseViewModel
import viewmodel.LifeCycleListener

@Suppress("UNCHECKED_CAST")
public class ChildAIMViewModelLazy<VM : BaseViewModel>(
	private val parentViewModel: BaseViewModel,
	private val viewModelClass: KClass<VM>,
) : Lazy<VM> {

	private var viewModel: VM? = null
	private val handler: Handler = Handler(Looper.getMainLooper())

	private val lifecycleListener = object : LifeCycleListener() {
		override fun onCleared() {
			viewModel?.onCleared()
			viewModel = null
			parentViewModel.viewModelStore.clear()
			// Posting defers the removal until after this onCleared call returns, so the listener
			// set is not changed while it is being notified.
			handler.post { removeListener(this@ChildAIMViewModelLazy, this) }
		}

		override fun onViewCleared() { viewModel?.onViewCleared() }

		private fun removeListener(owner: ChildAIMViewModelLazy<out BaseViewModel>, listener: LifeCycleListener) {
			owner.parentViewModel.removeLifeCycleListener(listener)
		}
	}

	override val value: VM
		get() {
			var value: VM? = viewModel

			if (value == null) {
				// Fails with a cast exception if the current activity is not an AppCompatActivity.
				val activity = CurrentActivityProvider.currentAIMActivity as AppCompatActivity
				activity.savedStateRegistry.unregisterSavedStateProvider(
					this.viewModelClass.java.canonicalName ?: ""
				)

				value = ViewModelLazy(
					viewModelClass,
					{ parentViewModel.viewModelStore },
					{ activity.defaultViewModelProviderFactory },
					{ activity.defaultViewModelCreationExtras }
				).value
			}

			parentViewModel.addLifeCycleListener(lifecycleListener)

			viewModel = value

			return value
		}

	override fun isInitialized(): Boolean = viewModel != null
}
