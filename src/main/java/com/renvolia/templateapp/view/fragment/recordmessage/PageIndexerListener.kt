/*
 * Declares how the record-a-message screen gets its host's page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.recordmessage

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the record-a-message screen: the page indexer the screen reports itself to.
 */
interface PageIndexerListener {
    fun getPageIndexer(): PageIndexer?
}
