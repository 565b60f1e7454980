/*
 * Shows a list of tracks, each row backed by a fresh TrackItemVM built from the track, its
 * preview, its position and the station's home layout. Binding a row first clears whatever view
 * model the holder had, then records the holder. That record lets cleanUp clear every row's view
 * model before it drops the lifecycle owner and the listener. When a row asks for its options, the
 * holder builds an action sheet from its current view model and the track and hands it to the
 * listener.
 */
package com.renvolia.templateapp.view.adapter.tracks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import app.theme.ViewModelInjector
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.tracks.TrackPreview
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.databinding.ViewTrackItemBinding
import com.renvolia.templateapp.view.view.OptionType
import com.renvolia.templateapp.view.view.TrackItemListCallback
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM

/**
 * The rows of a tracks list (recently played, favourites): each a [TrackItemVM] with the track's
 * preview; a row's "more" opens an action sheet to share, (un)favourite or listen elsewhere.
 */
class TracksAdapter(
    private var lifecycleOwner: LifecycleOwner?,
    private var tracks: List<TrackType>,
    private var listener: TrackListener?
) : ViewModelRecyclerView.ViewModelAdapter<TracksAdapter.TrackViewHolder>() {

    /** What a tracks list hands up. */
    interface TrackListener {
        fun shareTrack(track: TrackType)
        fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    }

    /** The rows bound so far: their view models are cleared with the list. */
    private val boundHolders = HashSet<TrackViewHolder>()

    fun updateList(tracks: List<TrackType>?) {
        // A null list shows as empty; the whole list is redrawn.
        this.tracks = tracks.orEmpty()
        notifyDataSetChanged()
    }

    override fun cleanUp() {
        boundHolders.forEach { it.cleanUp() }
        boundHolders.clear()
        lifecycleOwner = null
        // Actions in a sheet that is already open reach the listener through a safe call, so after
        // this they do nothing.
        listener = null
    }

    override fun getItemCount() = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val binding = DataBindingUtil.inflate<ViewTrackItemBinding>(LayoutInflater.from(parent.context),
            R.layout.view_track_item, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return TrackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        // A recycled holder still has the previous row's view model; clearing it first releases
        // the old one before the new one is attached.
        holder.cleanUp()
        val track = tracks[position]
        val vm = ViewModelInjector.factory.create(TrackItemVM::class.java)
        vm.setView(holder)
        vm.init(TemplateAppCore.currentStationHomeLayout, track, TrackPreview(track), position = position)
        holder.setViewModel(vm)
        // A set, so a holder bound many times is kept only once.
        boundHolders.add(holder)
    }

    inner class TrackViewHolder(val binding: ViewTrackItemBinding) :
        ViewModelRecyclerView.ViewModelHolder<TrackItemVM>(binding.root), TrackItemVM.TrackItemView {

        override fun setViewModel(vm: TrackItemVM) {
            super.setViewModel(vm)
            binding.setViewModel(vm)
        }

        override fun cleanUp() {
            super.cleanUp()
            // With vm null, onOptionSelected does nothing for this row until it is bound again.
            vm = null
        }

        override fun onOptionSelected(type: OptionType, item: TrackType) {
            // Taken once into a local so every check below uses the same view model.
            val vm = vm ?: return
            val strings = vm.strings
            val actions = mutableListOf(ActionSheetAction(strings.track_share) { listener?.shareTrack(item) })
            if (vm.hasTrackFavouriting) {
                // A null favourite value counts as not favourite, so the action then offers to
                // favourite.
                val title = if (vm.isFavourite().value == true) strings.track_unfavourite else strings.track_favourite
                actions.add(ActionSheetAction(title) { vm.toggleFavourite() })
            }
            (listener as? TrackItemListCallback)?.let { callback ->
                TrackType.LinkType.values().forEach { linkType ->
                    item.getLinkUrlForType(linkType)?.let { url ->
                        actions.add(ActionSheetAction("${strings.track_listen_on} ${linkType.title}") { callback.showInExternalBrowser(url) })
                    }
                }
            }
            // Actions run in this order: share first, then favourite, then one listen entry for
            // each link type the track has a URL for, in LinkType order. The external links appear
            // only when the listener is also a TrackItemListCallback. A missing title or artist
            // shows as empty text.
            listener?.displayBottomActionSheet(
                ActionSheetMetadata(item.trackImageUrl, vm.trackArtErrorUrl, vm.trackArtErrorRes, item.title ?: "", item.artist ?: ""),
                actions
            )
        }
    }

    /**
     * Turns an enum name into words; for example ONE_TWO becomes "One Two".
     */
    private val TrackType.LinkType.title: String
        get() = name.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
}
