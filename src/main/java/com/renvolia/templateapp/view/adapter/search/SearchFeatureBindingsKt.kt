package com.renvolia.templateapp.view.adapter.search

import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import disposable.Disposable
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.search.SearchRepo
import numbers.isGreaterThan

fun SearchItemRecyclerView.setSearchFeature(
    feature: SearchRepo.SearchFeature?,
    type: Startup.LayoutType?,
    owner: LifecycleOwner?,
    callback: SearchCallback?
) {
    // Nothing is bound unless owner, feature and layout type are all present.
    if (owner != null && feature != null && type != null) {
        // Check the number of rows specified
        val rows = (feature.features.firstOrNull() as? Startup.Station.Feature)?.rows
        // A rows value of 2 would choose a two-row horizontal grid, but the line after this
        // if/else replaces whatever was chosen here.
        if (rows isGreaterThan 1) {
            // Set a grid layout manager for multiple rows
            layoutManager = GridLayoutManager(
                context,
                (feature.features.first() as Startup.Station.Feature).rows,
                GridLayoutManager.HORIZONTAL,
                false
            )
        } else {
            // Set a horizontal layout manager for a single row
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        }
        // Reset to a single horizontal row
        layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )

        // Set the snap helper to snap items to the start edge when scrolling
        val snapHelper = GravitySnapHelper(Gravity.START)
        // A new snap helper is created and attached each time this binding runs.
        snapHelper.attachToRecyclerView(this)

        // Set the adapter for search
        setSearchAdapter(
            SearchAdapterFactory(
                feature,
                type,
                callback
            ),
            owner
        )

        // Register an observer to be notified when items are inserted into the adapter
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // New results inserted at position 0 while the list is at item 0 or 1 scroll back to
            // the start, so the first result stays in view.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // If items were inserted at the start and the list is snapped near the start
                if (positionStart == 0 && snapHelper.getCurrentSnappedPosition() <= 1) {
                    // Then scroll to the first item in the list
                    scrollToPosition(positionStart)
                }
            }
        })

        // Hand a disposable to the callback so this view can be cleaned up when needed
        callback?.acquire(object : Disposable {
            // Runs cleanUp on this view, which removes the factory's LiveData observers and clears
            // the adapter.
            override fun dispose() {
                cleanUp()
            }
        })
    }
}
