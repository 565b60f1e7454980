/*
 * Builds a TracksAdapter from the holder's current list, keeps it in step through a LiveData
 * observer, and installs it. With a callback, the observer is registered forever and is removed
 * only by the disposable handed to the callback; without one, it follows the lifecycle owner.
 */
package com.renvolia.templateapp.view.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.view.adapter.tracks.TracksAdapter
import dataholder.DataHolder
import disposable.Disposable
import disposable.DisposableAcquirer

/**
 * Shows the tracks of [tracksHolder] in this list and follows their changes until [callback]'s
 * disposable is disposed, or, without a [callback], until [lifecycleOwner] is destroyed.
 */
fun <T : TrackType, C> RecyclerView.setTracks(
    tracksHolder: DataHolder<List<T>>?,
    lifecycleOwner: LifecycleOwner?,
    callback: C?
) where C : TracksAdapter.TrackListener, C : DisposableAcquirer {
    // Without a lifecycle owner nothing is set up, not even the adapter.
    lifecycleOwner ?: return
    val adapter = TracksAdapter(lifecycleOwner, tracksHolder?.data?.value.orEmpty(), callback)
    // a feed's list is null once cleared down: the list then shows nothing
    val observer = Observer<List<T>?> { adapter.updateList(it) }
    if (callback == null) tracksHolder?.data?.observe(lifecycleOwner, observer)
    else tracksHolder?.data?.observeForever(observer)
    // An existing layout manager is kept; only a missing one gets a vertical layout.
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    setAdapter(adapter)

    callback?.acquire(object : Disposable {
        override fun dispose() {
            tracksHolder?.data?.removeObserver(observer)
            // The observer is removed first, so no further updates reach an adapter being cleaned
            // up.
            adapter.cleanUp()
        }
    })
}
