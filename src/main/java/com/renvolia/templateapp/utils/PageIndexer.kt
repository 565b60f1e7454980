/*
 * Holds one area's current page and a host that opens pages. Callers ask showPageFor to open a
 * page, and that request goes to the PageIndex host set through setPageIndex. Whatever actually
 * shows reports back through setPageAndNotifyListeners. That call records the page and tells every
 * registered PageChangeListener. Each subclass object keeps its own host, page and listeners.
 */
package com.renvolia.templateapp.utils

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.ActivityHandler

/**
 * The page a part of the app shows, and the listeners told when it changes; the screen that hosts
 * the pages ([PageIndex]) opens them.
 */
abstract class PageIndexer {

    enum class Page {
        HOME, HOME2, HOME2PAGER, NEWS_FEEDS, ON_DEMAND, ON_DEMAND_CHANNELS, ON_DEMAND_DETAIL, ON_DEMAND_DOWNLOADS,
        ON_DEMAND_SEARCH, YOU_TUBE_FEEDS, YOU_TUBE_ITEM_DETAIL, SOCIAL, SCHEDULE, TRACKS, FAVOURITE_TRACKS, STATIONS,
        STATION_CHANGE, FREQUENCIES, SLEEP_TIMER, RECORD_MESSAGE, ALARM, SETTINGS, AREA_SETTINGS, CATEGORY_SETTINGS,
        DEFAULT_STATION_SETTINGS, CMP_PREFERENCES, WEB, WEB_DETAIL, OTHER_APPS, CONTACTS
    }

    /**
     * Told after the current page is recorded, with the feature and feed it belongs to.
     */
    interface PageChangeListener {
        fun onPageChanged(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?)
    }

    /** The host that opens pages: [page] is null for a feature's own page. */
    interface PageIndex {
        fun showPage(page: Page?, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, item: Any?,
                     stationId: String?, activityHandler: ActivityHandler?)

        fun showOnDemandDownloadsPage() = showPage(Page.ON_DEMAND_DOWNLOADS, null, null, null, null, null)
    }

    /**
     * Keeps listeners in the order they were added and ignores a second add of the same one.
     */
    private val listeners = LinkedHashSet<PageChangeListener>()
    /**
     * Null until the first setPageAndNotifyListeners.
     */
    private var currentPage: Page? = null
    private var pageIndex: PageIndex? = null

    fun getPageIndex(): PageIndex? = pageIndex

    fun setPageIndex(pageIndex: PageIndex?) {
        this.pageIndex = pageIndex
    }

    /** Asks the host to open [page], or [feature]'s own page, for [feed], [item] or [stationId]; [webUrl] is the page a web feature shows. */
    fun showPageFor(
        page: Page? = null,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null,
        item: Any? = null,
        stationId: String? = null,
        activityHandler: ActivityHandler? = null,
        webUrl: String? = null
    ) {
        // Writes the URL into the feature object itself, and only when a feature is given.
        webUrl?.let { feature?.url = it }
        // With no host set, the request is dropped.
        pageIndex?.showPage(page, feature, feed, item, stationId, activityHandler)
    }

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
        // Iterates over a copy, so a listener may add or remove listeners during its callback.
        listeners.toList().forEach { it.onPageChanged(page, feature, feed) }
    }
}
