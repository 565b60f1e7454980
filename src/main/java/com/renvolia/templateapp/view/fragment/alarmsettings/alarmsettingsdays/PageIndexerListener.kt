/*
 * Gives the alarm days screen its host's page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.alarmsettings.alarmsettingsdays

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the alarm days screen: the page indexer it reports itself to.
 */
interface PageIndexerListener {
    val pageIndexer: PageIndexer?
}
