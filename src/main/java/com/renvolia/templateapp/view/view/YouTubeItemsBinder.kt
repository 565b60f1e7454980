/*
 * Fills YouTube item lists with a YouTubeListAdapter seeded with the holder's current value, an
 * observer that pushes updates to it, and a Disposable given to the listener that removes the
 * observer. The empty-state variant observes through the lifecycle owner, re-runs handleEmptyState
 * on every update, can add play bar padding and calls cleanUp on dispose. The plain variant
 * observes forever. Both return early without a lifecycle owner or feature.
 */
package com.renvolia.templateapp.view.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.youtube.YouTubeItem
import dataholder.DataHolder
import disposable.Disposable
import youtube.YouTubeListAdapter

fun EmptyStateYTItemRecyclerView.setYTItems(
    feature: Station.Feature?,
    feed: Station.Feed?,
    ods: DataHolder<List<YouTubeItem>>?,
    noEntriesDrawableRes: Int?,
    lifecycleOwner: LifecycleOwner?,
    callback: YouTubeActionListener?,
    addPlayBarPadding: Boolean
) {
    if (lifecycleOwner == null || feature == null) {
        return
    }

    var observer: Observer<List<YouTubeItem>>? = null

    // Empty when there is no holder or no value yet, which shows the empty state first.
    val scheduledItems =
        ods?.getData<List<YouTubeItem>>()
            ?.value ?: listOf()

    handleEmptyState(
        items = scheduledItems,
        feed = feed,
        noEntriesDrawableRes = noEntriesDrawableRes
    )

    val adapter = YouTubeListAdapter(
        context = context,
        lifecycleOwner = lifecycleOwner,
        layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
        items = scheduledItems,
        currentFeature = feature,
        selectionListener = callback
    ).also { newAdapter ->

        observer = Observer { items ->
            newAdapter.updateList(items)

            handleEmptyState(
                items = items,
                feed = feed,
                noEntriesDrawableRes = noEntriesDrawableRes
            )
        }

        // Bound to the lifecycle owner, so this observer is removed when the owner is destroyed or
        // by the disposable below, whichever comes first.
        ods?.getData<List<YouTubeItem>>()?.observe(lifecycleOwner, observer!!)
    }

    this.adapter = adapter

    if (addPlayBarPadding) {
        applyPaddingForPlayBar()
    }

    // Without a callback, the observer stays registered until the lifecycle owner is destroyed and
    // cleanUp is never called.
    callback?.acquire(object : Disposable {
        override fun dispose() {
            observer?.let { obs ->
                ods?.getData<List<YouTubeItem>>()?.removeObserver(obs)
            }

            cleanUp()
        }
    })
}

fun YouTubeItemRecyclerView.setYTItems(
    feature: Station.Feature?,
    ods: DataHolder<List<YouTubeItem>>?,
    lifecycleOwner: LifecycleOwner?,
    listener: YouTubeActionListener?
) {
    if (lifecycleOwner == null || feature == null) {
        return
    }

    var observer: Observer<List<YouTubeItem>>? = null

    val adapter = YouTubeListAdapter(
        context = context,
        lifecycleOwner = lifecycleOwner,
        layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
        items = ods?.getData<List<YouTubeItem>>()?.value ?: listOf(),
        currentFeature = feature,
        selectionListener = listener
    ).also { newAdapter ->

        observer = Observer { newYTItems ->
            newAdapter.updateList(newYTItems)
        }

        // Unlike the empty-state variant, this is not tied to the lifecycle owner, so only the
        // listener's Disposable removes it; with no listener it stays registered.
        ods?.getData<List<YouTubeItem>>()?.observeForever(observer!!)
    }

    this.adapter = adapter

    listener?.acquire(object : Disposable {
        override fun dispose() {
            // Removes the observer only; this variant never calls cleanUp.
            observer?.let { obs ->
                ods?.getData<List<YouTubeItem>>()?.removeObserver(obs)
            }
        }
    })
}
