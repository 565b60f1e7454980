/*
 * Declares how the schedule screen gets its host's page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.schedule

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the schedule screen: the page indexer it reports itself to.
 */
interface ScheduleHost {
    fun getPageIndexer(): PageIndexer?
}
