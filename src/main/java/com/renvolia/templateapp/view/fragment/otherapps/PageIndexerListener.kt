/*
 * Declares how the other apps screen gets its host's page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.otherapps

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the other apps screen: the page indexer the screen reports itself to.
 */
interface PageIndexerListener {
    fun getPageIndexer(): PageIndexer?
}
