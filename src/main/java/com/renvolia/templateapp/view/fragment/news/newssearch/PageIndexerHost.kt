/*
 * Declares how a screen gets its host's page indexer, which is never null.
 */
package com.renvolia.templateapp.view.fragment.news.newssearch

import com.renvolia.templateapp.utils.PageIndexer

/** The host of a screen that opens pages: it hands the screen its page indexer. */
interface PageIndexerHost {
    fun getPageIndexer(): PageIndexer
}
