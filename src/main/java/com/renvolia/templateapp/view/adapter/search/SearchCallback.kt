/*
 * Bundles the listener interfaces of the search adapters with DisposableAcquirer into one type
 * that a screen implements.
 */
package com.renvolia.templateapp.view.adapter.search

import episode.OnDemandEpisodeAdapter
import disposable.DisposableAcquirer
import podcast.PodcastAdapter
import com.renvolia.templateapp.view.adapter.home.contentbelt.items.tracks.TracksAdapter
import stations.StationsAdapter
import youtube.YoutubeAdapter
import rss.RssAdapter

/**
 * The bindings hand it to each adapter and call acquire with a disposable that cleans up the view.
 */
interface SearchCallback : TracksAdapter.Callback, RssAdapter.Listener,
    StationsAdapter.Listener, YoutubeAdapter.Listener, PodcastAdapter.Listener,
    OnDemandEpisodeAdapter.Listener, DisposableAcquirer
