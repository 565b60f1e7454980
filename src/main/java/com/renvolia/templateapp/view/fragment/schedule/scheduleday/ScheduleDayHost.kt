/*
 * Declares how a schedule day page gets its host's page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.schedule.scheduleday

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of a schedule day page: the page indexer that opens a chosen show's page.
 */
interface ScheduleDayHost {
    fun getPageIndexer(): PageIndexer?
}
