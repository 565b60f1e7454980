/*
 * Declares how a screen gets the page indexer it opens pages through, which may be null.
 */
package com.renvolia.templateapp.view.fragment.youtube

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host that gives a screen the page indexer it opens pages through.
 */
interface PageIndexerProvider {
    fun getPageIndexer(): PageIndexer?
}
