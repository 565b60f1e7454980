package com.renvolia.framework.mvvvm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * @suppress
 */
class AimViewModelsFactoryPromise(private val activity: AppCompatActivity) : () -> ViewModelProvider.Factory {
    /**
     * The factory is read from the activity at call time, not at construction.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
