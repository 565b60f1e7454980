/*
 * Gives the other-apps list a vertical layout from construction, a typed setter for its adapter,
 * and a cleanup that drops the adapter.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import otherapps.OtherAppsAdapter

/** A vertical list of the station's other apps. */
class OtherAppsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    /**
     * Accepts only an OtherAppsAdapter, so callers cannot set another kind.
     */
    fun setOtherAppsAdapter(adapter: OtherAppsAdapter) {
        this.adapter = adapter
    }

    /** Drops the adapter, so its rows' view models are let go. */
    fun cleanUp() {
        adapter = null
    }
}
