/*
 * Extends the vertical on-demand list with three steps a screen calls: toggling the list against
 * its empty view by item count, padding the bottom for the play bar, and releasing the adapter.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.updatePadding
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup

/**
 * A list of on-demand episodes that is hidden while it has none; [emptyView], when set, shows
 * instead.
 */
class EmptyStateODItemRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ODItemRecyclerView(context, attrs) {

    var emptyView: View? = null

    fun handleEmptyState(
        items: List<ODItem>,
        feed: Startup.Station.Feed?,
        feature: Startup.Station.Feature?,
        noEntriesDrawableRes: Int?
    ) {
        // Only the item count decides this. A null emptyView leaves just the list toggled.
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Leaves room under the last row for the play bar. */
    fun applyPaddingForPlayBar() {
        clipToPadding = false
        // This is 72 dp in pixels, so a density of 2.0 gives 144 px.
        updatePadding(bottom = (72 * resources.displayMetrics.density).toInt())
    }

    /**
     * The adapter's own cleanup runs first, and only when it is an ODListAdapter; then the list
     * drops it.
     */
    fun cleanUp() {
        (adapter as? com.renvolia.templateapp.view.adapter.od.ODListAdapter)?.cleanUp()
        adapter = null
    }
}
