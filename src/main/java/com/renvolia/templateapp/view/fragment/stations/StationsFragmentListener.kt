/*
 * Declares how the stations screen gets its host's page indexer, which is never null.
 */
package com.renvolia.templateapp.view.fragment.stations

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the stations screen: it opens the page a chosen station asks for.
 */
interface StationsFragmentListener {
    fun getPageIndexer(): PageIndexer
}
