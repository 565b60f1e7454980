/*
 * Reuses OnDemandFragment's episode list for downloaded episodes. It skips the argument lookup,
 * takes the downloads feature from Startup, reports the downloads page, and lists DownloadCache's
 * downloaded items with no feed.
 */
package com.renvolia.templateapp.view.fragment.ondemand.episodes

import android.os.Bundle
import android.view.View
import app.downloads.DownloadCache
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer

/** The downloads page: the episodes downloaded to the device, as [DownloadCache] lists them. */
class OnDemandDownloadsFragment : OnDemandFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val feature = Startup.getDownloadsFeature()
        listener?.pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.ON_DEMAND_DOWNLOADS, feature)
        showEpisodes(view, feature, null, DownloadCache.downloadedItems)
    }
}
