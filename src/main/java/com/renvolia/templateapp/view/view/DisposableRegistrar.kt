package com.renvolia.templateapp.view.view

import bs.Disposable
import bs.DisposableAcquirer

/**
 * Anything that can accept disposables for later release.
 */
interface DisposableRegistrar : DisposableAcquirer {
    override fun acquire(disposable: Disposable)
}
