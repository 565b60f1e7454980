package com.renvolia.framework.mvvvm.view

/**
 * Told when the user pulls a list to refresh it.
 */
interface RefreshListener {
    fun onRefresh()
}
