package com.renvolia.templateapp.view.view

import bs.Disposable
import bs.DisposableAcquirer
import gu.MenuItem
import app.menu.MenuItemCallback

/**
 * Combines menu selection handling with taking ownership of disposables.
 */
interface MenuDisposableView : MenuItemCallback,
    DisposableAcquirer {
    override fun onMenuItemSelected(item: MenuItem)
    override fun acquire(disposable: Disposable)
}
