/*
 * Single-method callback a list calls when a reload is requested.
 */
package com.renvolia.framework.mvvvm.view

/**
 * Told when the user asks a list to load its feed again.
 */
interface RefreshListener {
    fun onRefresh()
}
