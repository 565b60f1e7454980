/*
 * Attaches one ScrollDirectionLocker to a RecyclerView as both its item touch listener and its
 * scroll listener.
 */
package com.renvolia.templateapp.view.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Stops a drag on [recyclerView] that starts across the direction it scrolls in (a ViewPager2's
 * pages, say), so the nested lists that scroll that way get it instead.
 */
fun enforceSingleScrollDirection(recyclerView: RecyclerView) {
    // One instance fills both roles, so the two listeners share what the first motion recorded.
    val locker = ScrollDirectionLocker()
    // The touch listener records the first motion; the scroll listener judges it when the drag starts.
    recyclerView.addOnItemTouchListener(locker)
    recyclerView.addOnScrollListener(locker)
}
