/*
 * Callback for a toolbar navigation press that also acquires disposables.
 */
package com.renvolia.framework.mvvvm.view

import disposable.DisposableAcquirer

/**
 * Told when a toolbar's navigation button is pressed; it takes over what to release when its view goes.
 */
interface NavigationClickListener : DisposableAcquirer {
    fun onNavigationClick()
}
