/*
 * Shows up to maxSize tracks in a belt by delegating every adapter call to the tracks list's
 * adapter, which owns the rows and their views. This class keeps the full list in tracks and gives
 * the inner adapter only the leading slice.
 */
package com.renvolia.templateapp.view.adapter.home.contentbelt.items.tracks

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.BaseItemAdapter
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.view.view.TrackItemListCallback
import com.renvolia.templateapp.view.adapter.tracks.TracksAdapter as TrackRowsAdapter

/**
 * A row of tracks (at most [maxSize]) as a belt shows them: the rows are the tracks list's own
 * (preview, favourite, "more" with share and links), taken from its adapter.
 */
class TracksAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    val strings: Languages.Language.Strings,
    var tracks: List<NowPlaying>,
    val feature: Startup.Station.Feature,
    var callback: Callback?,
    private val maxSize: Int = MAX_ITEMS
) : BaseItemAdapter<TrackRowsAdapter.TrackViewHolder>() {

    /**
     * A belt's callback: the track list callbacks plus onPlaybackToggle.
     */
    interface Callback : TrackItemListCallback {
        fun onPlaybackToggle()
    }

    /**
     * Built once from the constructor's lifecycleOwner and callback. Nulling them later in cleanUp
     * does not change what rows already holds, which is why cleanUp also calls rows.cleanUp.
     */
    private val rows = TrackRowsAdapter(lifecycleOwner, tracks.take(maxSize), callback)

    fun updateList(newList: List<NowPlaying>) {
        tracks = newList
        // With maxSize 5 and 8 new tracks, rows receives the first 5 while tracks keeps all 8.
        rows.updateList(newList.take(maxSize))
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: TrackRowsAdapter.TrackViewHolder, position: Int) =
        rows.onBindViewHolder(holder, position)

    /**
     * rows is cleaned first, while its references are still set; then the belt's own references
     * are dropped.
     */
    override fun cleanUp() {
        rows.cleanUp()
        context = null
        lifecycleOwner = null
        callback = null
    }
}
