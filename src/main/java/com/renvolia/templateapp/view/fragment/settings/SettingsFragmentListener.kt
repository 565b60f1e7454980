/*
 * Declares what the settings screen asks of its host: its page indexer, which may be null, an app
 * restart, and a switch to a station by id with or without autoplay.
 */
package com.renvolia.templateapp.view.fragment.settings

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the settings screen: the page indexer it reports itself to, and the restarts and station
 * switches the settings ask for.
 */
interface SettingsFragmentListener {
    fun getPageIndexer(): PageIndexer?
    fun restartApp()
    fun switchStation(stationId: String, autoplay: Boolean)
}
