package com.renvolia.framework.mvvvm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodel.BaseViewModel

/**
 * Returns a property delegate to access a [BaseViewModel] of type [VM] kept in this activity's store,
 * made by the activity's default [ViewModelProvider.Factory] unless [factoryProducer] gives another.
 */
inline fun <reified VM : BaseViewModel> AppCompatActivity.aimViewModels(
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ActivityAIMViewModelLazy(this, VM::class, extrasProducer, factoryProducer ?: AimViewModelsFactoryPromise(this))
