/*
 * Receives the Disposable that setFeatures registers for its pager adapter.
 */
package com.renvolia.templateapp.view.view

import disposable.Disposable
import disposable.DisposableAcquirer

interface DisposalRegistrar: DisposableAcquirer {
    override fun acquire(disposable: Disposable)
}
