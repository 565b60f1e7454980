/*
 * Function object that reads the activity's default ViewModelProvider.Factory at each call,
 * matching the factoryProducer parameter type of the lazy holders.
 */
package com.renvolia.templateapp.core

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

class AimViewModelsFactoryProducer(private val activity: AppCompatActivity) :
	() -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		return activity.defaultViewModelProviderFactory
	}
}
