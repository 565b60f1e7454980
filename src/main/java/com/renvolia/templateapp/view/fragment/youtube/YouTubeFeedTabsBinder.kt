/*
 * Gives a pager one YouTubeFeedFragment page per feed, each built from the feature and feed ids.
 * It links the tab bar so that tab i shows feed i's title.
 */
package com.renvolia.templateapp.view.fragment.youtube

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.fragment.youtube.youtubefeed.YouTubeFeedFragment

/**
 * Shows each of [feature]'s feeds as a tab of [tabs], with the feed's list as its page.
 */
fun ViewPager2.setYouTubeFeeds(fragment: Fragment, tabs: TabLayout, feature: Startup.Station.Feature?, feeds: List<Startup.Station.Feed>) {
    // FragmentStateAdapter builds the pages with fragment's child fragment manager and lifecycle.
    // A null feature gives pages a null feature id.
    adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = feeds.size

        override fun createFragment(position: Int) = YouTubeFeedFragment.newInstance(feature?.id, feeds[position].id)
    }
    // Must come after the adapter is set, because TabLayoutMediator.attach throws when the pager
    // has no adapter.
    TabLayoutMediator(tabs, this) { tab, position -> tab.text = feeds[position].title }.attach()
}
