/*
 * Builds a fragment-state adapter over the given videos, moves the pager to the start page without
 * animating, and hands the callback a disposable that detaches the adapter. Each page is created
 * on demand from the feature id, feed id and video guid.
 */
package com.renvolia.templateapp.view.fragment.youtube.youtubedetail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.view.view.YouTubeDetailCallback

/**
 * Fills a pager with one detail page per video of [items], opened at [startIdx]; the pages go
 * when [callback] releases what it acquired.
 */
fun ViewPager2.setYouTubeDetailItems(
    fragment: Fragment,
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    items: List<YouTubeItem>?,
    startIdx: Int?,
    callback: YouTubeDetailCallback?
) {
    // A null list gives zero pages.
    val videos = items.orEmpty()
    adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = videos.size

        override fun createFragment(position: Int) =
            YouTubeDetailFragment.newInstance(feature?.id, feed?.id, videos[position].item.guid)
    }
    // This runs after the adapter is set, so the index refers to these pages. A null index starts
    // at the first page, and false jumps there without a scroll.
    setCurrentItem(startIdx ?: 0, false)
    // Without a callback the adapter stays on the pager.
    callback?.acquire { adapter = null }
}
