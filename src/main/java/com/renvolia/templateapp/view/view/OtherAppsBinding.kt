/*
 * Sets an OtherAppsAdapter on an OtherAppsRecyclerView, optionally pads it for the play bar, and
 * hands the callback a Disposable that calls cleanUp.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import androidx.lifecycle.LifecycleOwner
import disposable.Disposable
import otherapps.OtherAppsAdapter
import kotlin.math.roundToInt

fun OtherAppsRecyclerView.setOtherApps(
    otherApps: List<Startup.Station.App>?,
    lifecycleOwner: LifecycleOwner?,
    callback: AppSelectionCallback?,
    addPlayBarPadding: Boolean
) {
    // Without a lifecycle owner no adapter is set, yet the padding and disposal steps below still
    // run.
    lifecycleOwner?.let {
        setOtherAppsAdapter(
            OtherAppsAdapter(
                context,
                it,
                otherApps ?: emptyList(),
                callback
            )
        )
    }

    if (addPlayBarPadding) {
        val height = context.resources.getDimension(R.dimen.play_bar_height)
        // The play_bar_height dimension is rounded to whole pixels for the bottom padding, and
        // with clipping turned off items can draw into that padding.
        setPadding(paddingLeft, paddingTop, paddingRight, height.roundToInt())
        clipToPadding = false
        clipChildren = false
    }

    callback?.acquire(object : Disposable {
        override fun dispose() {
            cleanUp()
        }
    })
}
