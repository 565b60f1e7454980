/*
 * Declares a DisposableAcquirer whose acquire method takes a Disposable.
 */
package com.renvolia.templateapp.view.view

import disposable.Disposable
import disposable.DisposableAcquirer

interface DisposableRegistrar : DisposableAcquirer {
    override fun acquire(disposable: Disposable)
}
