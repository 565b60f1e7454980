/*
 * Lets one object serve the YouTube binders as both item selection listener and Disposable
 * acquirer.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.templateapp.core.youtube.YouTubeItem
import disposable.Disposable
import disposable.DisposableAcquirer
import youtube.YouTubeListAdapter

interface YouTubeActionListener: YouTubeListAdapter.ItemSelectionListener,
    DisposableAcquirer {

    override fun acquire(disposable: Disposable)

    override fun onYouTubeItemSelected(item: YouTubeItem)
}
