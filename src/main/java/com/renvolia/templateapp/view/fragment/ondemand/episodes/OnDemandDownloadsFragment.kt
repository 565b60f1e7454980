package com.renvolia.templateapp.view.fragment.ondemand.episodes

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.downloads.DownloadCache
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.fragment.ondemand.OnDemandFragmentListener
import com.renvolia.templateapp.view.fragment.ondemand.onDemandListener
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView
import com.renvolia.templateapp.view.view.ODActionListener
import com.renvolia.templateapp.view.view.setODItems
import dataholder.DataHolder
import disposable.Disposable
import download.DownloadRequest

/** The downloads page: the episodes downloaded to the device, as [DownloadCache] lists them. */
class OnDemandDownloadsFragment : Fragment(R.layout.fragment_on_demand), ODActionListener {

    private var listener: OnDemandFragmentListener? = null
    private val disposables = ArrayList<Disposable>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = onDemandListener(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val feature = Startup.getDownloadsFeature()
        listener?.pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.ON_DEMAND_DOWNLOADS, feature)
        val list = view.findViewById<EmptyStateODItemRecyclerView>(R.id.rvOdItems)
        list.emptyView = view.findViewById<TextView>(R.id.txtOdEmpty).apply {
            text = LanguagesFeedRepo.getStrings().podcasts_search_no_results
        }
        val episodes = DataHolder<List<ODItem>>().apply { data = DownloadCache.downloadedItems }
        list.setODItems(feature, null, episodes, null, viewLifecycleOwner, this, false)
    }

    override fun onDestroyView() {
        disposables.forEach { it.dispose() }
        disposables.clear()
        super.onDestroyView()
    }

    override fun acquire(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun startDownload(downloadRequest: DownloadRequest) {
        listener?.startDownload(downloadRequest)
    }
}
