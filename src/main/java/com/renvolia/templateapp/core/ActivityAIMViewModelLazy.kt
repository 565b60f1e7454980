/*
 * Lazily gets an activity-scoped BaseViewModel from the activity's ViewModelStore and caches it.
 * Each read also observes the activity lifecycle. On destroy, onViewCleared runs only during a
 * configuration change; the observer then removes itself and drops the cache, so the next read
 * fetches from the store again.
 */
package com.renvolia.templateapp.core

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import viewmodel.BaseViewModel

public class ActivityAIMViewModelLazy<VM : BaseViewModel>(
	private val activity: AppCompatActivity,
	private val viewModelClass: KClass<VM>,
	private val extrasProducer: (() -> CreationExtras)?,
	private val factoryProducer: () -> ViewModelProvider.Factory,
) : Lazy<VM> {

	private var viewModel: VM? = null

	private val lifecycleObserver = object : DefaultLifecycleObserver {
		override fun onDestroy(owner: LifecycleOwner) {
			val configurationChange: Boolean = activity.isChangingConfigurations
			if (configurationChange) viewModel?.onViewCleared()
			owner.lifecycle.removeObserver(this)
			viewModel = null
		}
	}
	override val value: VM
		get() {
			var value: VM? = viewModel

			if (value == null) value = ViewModelLazy(
				viewModelClass,
				{ activity.viewModelStore },
				factoryProducer,
				{ extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras }
			).value

			viewModel = value

			// Runs on every read, but a lifecycle holds an observer only once, so repeated reads
			// do not stack observers.
			activity.lifecycle.addObserver(lifecycleObserver)

			return value
		}

	override fun isInitialized(): Boolean = viewModel != null
}
