/*
 * Lists on-demand episodes, giving each row its own ODItemVM built in bind and ended in unbind.
 * bind fills title, info and buttons, and observes the download view model's LiveData with
 * observeForever. Because of that, each holder records its observers and removes them itself. The
 * adapter remembers every holder it creates so that cleanUp can unbind them all. Download requests
 * from a row's view model come back through startDownload and go to disposalRegistrar.
 */
package com.renvolia.templateapp.view.adapter.od

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.playback.PlayerDownloadViewModel
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.DisposableRegistrar
import com.renvolia.templateapp.view.view.ODActionListener
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import download.DownloadManager
import download.DownloadRequest

/**
 * The episodes of an on-demand list: each row shows its title, date and duration, plays it through
 * the player and downloads it (or deletes or cancels its download), which [disposalRegistrar] starts.
 */
class ODListAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val layoutType: Startup.LayoutType,
    private val strings: Languages.Language.Strings,
    private val style: Styles.Style,
    odsList: List<ODItem>,
    private val currentFeature: Startup.Station.Feature,
    private val disposalRegistrar: ODActionListener?
) : RecyclerView.Adapter<ODListAdapter.ODItemHolder>() {

    /**
     * For a DisposableRegistrar that is not an ODActionListener, the cast yields null, and
     * startDownload then does nothing.
     */
    constructor(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        layoutType: Startup.LayoutType,
        strings: Languages.Language.Strings,
        currentStyle: Styles.Style,
        odItems: List<ODItem>,
        feature: Startup.Station.Feature,
        disposableRegistry: DisposableRegistrar?
    ) : this(context, lifecycleOwner, layoutType, strings, currentStyle, odItems, feature, disposableRegistry as? ODActionListener)

    private var items: List<ODItem> = odsList
    /**
     * Gets every holder created, and keeps it until cleanUp; recycling does not remove it.
     */
    private val holders = LinkedHashSet<ODItemHolder>()

    fun updateList(newItems: List<ODItem>) {
        // The diff is computed before items is replaced and dispatched after, so the adapter's
        // positions already match the new list when the update notifications arrive.
        val result = DiffUtil.calculateDiff(ODItemDiffCallback(newItems, items))
        items = newItems
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ODItemHolder(LayoutInflater.from(context).inflate(R.layout.od_list_item, parent, false)).also { holders.add(it) }

    /**
     * The whole list goes along as the playlist for the row's view model.
     */
    override fun onBindViewHolder(holder: ODItemHolder, position: Int) = holder.bind(items[position], items)

    /** Ends the rows' view models. */
    fun cleanUp() {
        // Every holder ever created is unbound, including recycled ones, since observeForever
        // observers would otherwise stay registered.
        holders.forEach { it.unbind() }
        holders.clear()
    }

    inner class ODItemHolder(view: View) : RecyclerView.ViewHolder(view), ODItemVM.ODItemView,
        PlayerDownloadViewModel.DownloadStarter {

        private val title = view.findViewById<TextView>(R.id.txtOdTitle)
        private val info = view.findViewById<TextView>(R.id.txtOdInfo)
        private val play = view.findViewById<TextView>(R.id.btnOdPlay)
        private val download = view.findViewById<TextView>(R.id.btnOdDownload)
        private var vm: ODItemVM? = null
        /**
         * Pairs of LiveData and observer registered with observeForever; unbind removes exactly
         * these.
         */
        private val observed = ArrayList<Pair<LiveData<*>, Observer<*>>>()

        private fun <T> watch(data: LiveData<T>, observer: Observer<in T>) {
            data.observeForever(observer)
            observed.add(data to observer)
        }

        fun bind(odItem: ODItem, playlist: List<ODItem>) {
            // A recycled holder still carries the previous episode's observers and view model;
            // they are ended before the new ones are made.
            unbind()
            val vm = ODItemVM().also { vm = it }
            vm.downloadManager = DownloadManager
            vm.setView(this)
            vm.init(layoutType, odItem, playlist)
            vm.downloadableItemVM.setView(this)
            title.text = vm.title
            // Null parts are dropped: a date and "12:00" give "date · 12:00", only "12:00" gives
            // "12:00", and neither gives an empty line.
            info.text = listOfNotNull(vm.publishDate, odItem.durationText).joinToString(" · ")
            play.text = strings.podcasts_play
            play.setOnClickListener { vm.onPlaybackToggle() }
            download.visibility = if (TemplateAppCore.shouldShowDownloadOptions()) View.VISIBLE else View.GONE
            download.setOnClickListener { vm.downloadableItemVM.downloadOrDelete() }
            val downloads = vm.downloadableItemVM
            // Only PLAYING shows the pause label; any other state, including no value yet, shows
            // play.
            watch(downloads.playerState, Observer {
                play.text = if (it == AIMPlayerEvent.PlaybackState.PLAYING) strings.podcasts_pause else strings.podcasts_play
            })
            // One observer serves all three sources and reads their current values each time, so a
            // change to any of them redraws the label. Downloaded wins over requested.
            val showDownload = Observer<Any?> {
                download.text = when {
                    downloads.downloaded.value == true -> strings.podcasts_downloaded
                    // Progress is a fraction that is truncated, not rounded: 0.426 gives "42%",
                    // 0.999 gives "99%", and no value yet gives "0%".
                    downloads.requested.value == true -> "${((downloads.downloadProgress.value ?: 0f) * 100).toInt()}%"
                    else -> strings.podcasts_download
                }
            }
            watch(downloads.downloaded, showDownload)
            watch(downloads.requested, showDownload)
            watch(downloads.downloadProgress, showDownload)
        }

        @Suppress("UNCHECKED_CAST")
        fun unbind() {
            // The casts only satisfy removeObserver's types; each pair was registered together in
            // watch, so it matches.
            observed.forEach { (data, observer) -> (data as LiveData<Any?>).removeObserver(observer as Observer<Any?>) }
            observed.clear()
            // The view model's store is cleared before onCleared is called on the view model
            // itself. Afterwards vm is null, so a second unbind does nothing to it.
            vm?.viewModelStore?.clear()
            vm?.onCleared()
            vm = null
        }

        override fun startDownload(downloadRequestModel: DownloadRequest) {
            // Does nothing when no registrar was given or the cast in the secondary constructor
            // failed.
            disposalRegistrar?.startDownload(downloadRequestModel)
        }
    }
}
