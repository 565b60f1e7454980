/*
 * Combines menu item selection callbacks and Disposable acquisition into one view contract, so a
 * single object receives both.
 */
package com.renvolia.templateapp.view.view

import disposable.Disposable
import disposable.DisposableAcquirer
import app.feature.card.MenuItem
import app.menu.MenuItemCallback

interface MenuDisposableView : MenuItemCallback,
    DisposableAcquirer {
    override fun onMenuItemSelected(item: MenuItem)
    override fun acquire(disposable: Disposable)
}
