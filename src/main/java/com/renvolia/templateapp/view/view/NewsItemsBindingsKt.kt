/*
 * Data binding adapters that attach a NewsItemsAdapter to a news feed RecyclerView and keep it in
 * step with a DataHolder's LiveData list. Each setter builds the adapter from the list's current
 * value. It then registers an Observer with observeForever so later lists reach the adapter.
 * Finally it hands the callback host a Disposable that removes that observer. The empty-state
 * variant also refreshes the empty-state display on every update and can add play bar padding.
 */
package com.renvolia.templateapp.view.view

import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import disposable.Disposable
import nv.NewsItemsAdapter
import dataholder.DataHolder

/**
 * Pushes the new list to the adapter, then checks the empty state against that same list, so the
 * two never disagree.
 */
private fun updateAdapterAndEmptyState(
    adapter: NewsItemsAdapter,
    recyclerView: EmptyStateNewsFeedItemsRecyclerView,
    feed: Startup.Station.Feed?,
    @DrawableRes noEntriesDrawableRes: Int?,
    items: List<NewsItem>
) {
    adapter.updateList(items)
    recyclerView.handleEmptyState(items, feed, noEntriesDrawableRes)
}

private fun updateAdapterItems(
    adapter: NewsItemsAdapter,
    newNewsItems: List<NewsItem>
) {
    adapter.updateList(newNewsItems)
}

/**
 * With requireAll false, unset attributes arrive as null (false for the Boolean), and the setter
 * does nothing unless both lifecycleOwner and feature are set.
 */
@BindingAdapter(
    "bind:feature",
    "bind:feed",
    "bind:noEntriesDrawableRes",
    "bind:newsItems",
    "lifecycleOwner",
    "bind:subscriptions",
    "bind:addPlayBarPadding",
    requireAll = false
)
fun EmptyStateNewsFeedItemsRecyclerView.setNewsItems(
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    @DrawableRes noEntriesDrawableRes: Int?,
    dataHolder: DataHolder<List<NewsItem>>?,
    lifecycleOwner: LifecycleOwner?,
    callback: CallbackHost?,
    addPlayBarPadding: Boolean
) {
    if (null != lifecycleOwner && null != feature) {
        // A holder with no value yet starts the feed as an empty list rather than null.
        val rawData = dataHolder?.data?.value ?: emptyList()
        handleEmptyState(rawData, feed, noEntriesDrawableRes)
        val adapter =
            NewsItemsAdapter(
                context,
                lifecycleOwner,
                feature.layout ?: Startup.LayoutType.THEME_ONE,
                rawData,
                feature,
                callback
            )
        val observer = Observer<List<NewsItem>> { items -> updateAdapterAndEmptyState(adapter, this, feed, noEntriesDrawableRes, items) }
        // observeForever is not tied to lifecycleOwner, so the only removal of this observer is
        // the Disposable registered below.
        dataHolder?.data?.observeForever(observer)
        this.adapter = adapter
        if (addPlayBarPadding) applyPaddingForPlayBar()
        // Disposal runs the view's cleanUp and unregisters the observer, so later list changes
        // stop reaching this adapter.
        callback?.acquire(object : Disposable {
            override fun dispose() {
                cleanUp()
                dataHolder?.data?.removeObserver(observer)
            }
        })
    }
}

@BindingAdapter(
    "bind:feature",
    "bind:newsItems",
    "lifecycleOwner",
    "bind:subscriptions",
    requireAll = false
)
fun NewsFeedItemsRecyclerView.setNewsItems(
    feature: Startup.Station.Feature?,
    dataHolder: DataHolder<List<NewsItem>>?,
    lifecycleOwner: LifecycleOwner?,
    callback: CallbackHost?
) {
    // Same wiring as the empty-state variant but without empty-state handling or padding; list
    // updates only replace the adapter's items.
    if (null != lifecycleOwner && null != feature) {
        val adapter =
            NewsItemsAdapter(
                context,
                lifecycleOwner,
                feature.layout ?: Startup.LayoutType.THEME_ONE,
                dataHolder?.data?.value ?: emptyList(),
                feature,
                callback
            )
        val observer = Observer<List<NewsItem>> { newNewsItems -> updateAdapterItems(adapter, newNewsItems) }
        dataHolder?.data?.observeForever(observer)
        this.adapter = adapter
        callback?.acquire(object : Disposable {
            override fun dispose() {
                dataHolder?.data?.removeObserver(observer)
            }
        })
    }
}
