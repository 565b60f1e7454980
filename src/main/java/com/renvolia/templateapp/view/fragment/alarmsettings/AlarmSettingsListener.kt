/*
 * Declares what the alarm settings screen needs from its host; the indexer may be null.
 */
package com.renvolia.templateapp.view.fragment.alarmsettings

import com.renvolia.templateapp.utils.PageIndexer

/**
 * The host of the alarm screen: the page indexer it reports itself to, and the days screen it opens.
 */
interface AlarmSettingsListener {
    val pageIndexer: PageIndexer?
    fun showAlarmDays()
}
