/*
 * A single callback, given the menu item the user picked.
 */
package app.menu

import app.feature.card.MenuItem

/**
 * Told when a menu item is chosen.
 */
interface MenuItemCallback {
    fun onMenuItemSelected(item: MenuItem)
}
