/*
 * Declares how the sleep timer screen gets its host's page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.sleeptimer

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the sleep timer screen: the page indexer it reports itself to.
 */
interface SleepTimerFragmentListener {
    fun getPageIndexer(): PageIndexer?
}
