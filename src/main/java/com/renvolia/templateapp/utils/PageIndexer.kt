package com.renvolia.templateapp.utils

import com.renvolia.templateapp.core.startup.Startup

/**
 * The page a part of the app shows, and the listeners told when it changes.
 */
abstract class PageIndexer {

    enum class Page {
        HOME, HOME2, HOME2PAGER, NEWS_FEEDS, ON_DEMAND, ON_DEMAND_CHANNELS, ON_DEMAND_DETAIL, ON_DEMAND_DOWNLOADS,
        ON_DEMAND_SEARCH, YOU_TUBE_FEEDS, YOU_TUBE_ITEM_DETAIL, SOCIAL, SCHEDULE, TRACKS, FAVOURITE_TRACKS, STATIONS,
        STATION_CHANGE, FREQUENCIES, SLEEP_TIMER, RECORD_MESSAGE, ALARM, SETTINGS, AREA_SETTINGS, CATEGORY_SETTINGS,
        DEFAULT_STATION_SETTINGS, CMP_PREFERENCES, WEB, WEB_DETAIL
    }

    interface PageChangeListener {
        fun onPageChanged(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?)
    }

    private val listeners = LinkedHashSet<PageChangeListener>()
    private var currentPage: Page? = null

    fun getCurrentPage(): Page? = currentPage

    fun addPageChangeListener(listener: PageChangeListener) {
        listeners.add(listener)
    }

    fun removePageChangeListener(listener: PageChangeListener) {
        listeners.remove(listener)
    }

    /** Records that [page] shows (of [feature] and [feed]) and tells the listeners. */
    fun setPageAndNotifyListeners(page: Page, feature: Startup.Station.Feature? = null, feed: Startup.Station.Feed? = null) {
        currentPage = page
        listeners.toList().forEach { it.onPageChanged(page, feature, feed) }
    }
}
