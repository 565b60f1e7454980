/*
 * Extends every search adapter's listener interface with two section-level events: a see-more
 * request for one feature and a scroll notice. Unlike SearchCallback, it has no disposable
 * handling.
 */
package com.renvolia.templateapp.view.adapter.search

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.home.contentbelt.items.tracks.TracksAdapter
import episode.OnDemandEpisodeAdapter
import podcast.PodcastAdapter
import stations.StationsAdapter
import youtube.YoutubeAdapter
import rss.RssAdapter

interface SearchSectionListener : TracksAdapter.Callback, RssAdapter.Listener, StationsAdapter.Listener,
    YoutubeAdapter.Listener, PodcastAdapter.Listener, OnDemandEpisodeAdapter.Listener {
    fun seeMore(feature: Startup.Station.Feature?)
    fun onScroll()
}
