package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.view.adapter.tracks.TracksAdapter
import disposable.DisposableAcquirer

/**
 * Handles the actions of the favourite tracks list and accepts the disposable that removes the list's
 * observer.
 */
interface FavouriteTrackItemListCallback : TracksAdapter.TrackListener, DisposableAcquirer
