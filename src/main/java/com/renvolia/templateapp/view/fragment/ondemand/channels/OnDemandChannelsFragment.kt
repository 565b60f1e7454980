/*
 * Lists the feeds of the feature named in the arguments as channel rows, and reports the on-demand
 * channels page to the page indexer. Each bound row builds its own ODChannelListItemViewVM,
 * registers its holder as that model's view, and reads the title and subtitle from it. Selecting a
 * row comes back through onChannelSelected, which asks the page indexer for that channel's
 * episodes page. The search row is shown only when the feature has a search url. It sends trimmed,
 * non-blank queries to the on-demand search page. All row models are kept in rowVMs and released
 * together when the view is destroyed.
 */
package com.renvolia.templateapp.view.fragment.ondemand.channels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.fragment.ondemand.OnDemandFragmentListener
import com.renvolia.templateapp.view.fragment.ondemand.forPage
import com.renvolia.templateapp.view.fragment.ondemand.onDemandListener
import com.renvolia.templateapp.view.fragment.ondemand.pageFeature
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM

/** A podcast feature's channels; choosing one opens its episodes. With a search url, a search field opens its search. */
class OnDemandChannelsFragment : Fragment(R.layout.fragment_on_demand_channels) {

    /**
     * Null when onDemandListener found no host. Every call through it is then skipped.
     */
    private var listener: OnDemandFragmentListener? = null
    /**
     * Holds every row model built while binding, one more per bind, including when a recycled
     * holder is bound again. onDestroyView releases them all.
     */
    private val rowVMs = ArrayList<ODChannelListItemViewVM>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = onDemandListener(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a resolvable feature (no id, no current station, or no such feature), the list
        // gets no adapter, no search listeners are set, and no page is reported.
        val feature = pageFeature ?: return
        listener?.pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.ON_DEMAND_CHANNELS, feature)
        val list = view.findViewById<RecyclerView>(R.id.rvOdChannels)
        list.layoutManager = LinearLayoutManager(requireContext())
        // A feature whose feeds are null shows zero rows.
        list.adapter = ChannelsAdapter(feature, feature.feeds.orEmpty())
        view.findViewById<View>(R.id.lytOdSearch).visibility = if (feature.searchUrl != null) View.VISIBLE else View.GONE
        val query = view.findViewById<EditText>(R.id.edtOdSearch)
        view.findViewById<View>(R.id.btnOdSearch).setOnClickListener { search(feature, query.text.toString()) }
        query.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(feature, query.text.toString()) }
        }
    }

    /** Opens the feature's search for [query]; a blank query searches nothing. */
    private fun search(feature: Startup.Station.Feature, query: String) {
        // For example, "  jazz " opens the search for "jazz", while "   " opens nothing. The feed
        // argument is null because a search covers the whole feature.
        if (query.isNotBlank()) listener?.pageIndexer?.showPageFor(PageIndexer.Page.ON_DEMAND_SEARCH, feature, null, query.trim())
    }

    override fun onDestroyView() {
        // These models are built with a plain constructor, so each store is cleared and onCleared
        // is called here. Clearing the list afterwards keeps a re-created view from releasing them
        // twice.
        rowVMs.forEach { it.viewModelStore.clear(); it.onCleared() }
        rowVMs.clear()
        super.onDestroyView()
    }

    /**
     * An inner class, so the holders it creates can reach rowVMs and listener on the fragment.
     */
    private inner class ChannelsAdapter(
        private val feature: Startup.Station.Feature,
        private val channels: List<Startup.Station.Feed>
    ) : RecyclerView.Adapter<ChannelHolder>() {

        override fun getItemCount() = channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ChannelHolder(LayoutInflater.from(parent.context).inflate(R.layout.od_channel_item, parent, false))

        override fun onBindViewHolder(holder: ChannelHolder, position: Int) = holder.bind(feature, channels[position])
    }

    /**
     * Implements View2 so the row's view model can call onChannelSelected on this holder.
     */
    private inner class ChannelHolder(view: View) : RecyclerView.ViewHolder(view), ODChannelListItemViewVM.View2 {
        private val title = view.findViewById<TextView>(R.id.txtChannelTitle)
        private val subtitle = view.findViewById<TextView>(R.id.txtChannelSubtitle)

        /**
         * Nothing is bound through this callback, because bind reads the row's values straight
         * from the view model after init.
         */
        override fun bindData(owner: androidx.lifecycle.ViewModel) = Unit

        fun bind(feature: Startup.Station.Feature, channel: Startup.Station.Feed) {
            // A new model per bind, remembered in rowVMs so it is released with the view.
            val vm = ODChannelListItemViewVM().also { rowVMs.add(it) }
            vm.setView(this)
            vm.init(feature, channel)
            title.text = vm.itemViewVM.title
            subtitle.text = vm.itemViewVM.subTitle
            subtitle.visibility = if (vm.itemViewVM.subTitleVisible) View.VISIBLE else View.GONE
            // The row and its title both select the channel, so a tap on either opens the same
            // page.
            itemView.setOnClickListener { vm.onSelected() }
            title.setOnClickListener { vm.onSelected() }
        }

        override fun onChannelSelected(channel: Startup.Station.Feed) {
            // The feature is read from the arguments again at tap time. If it no longer resolves,
            // the indexer receives null.
            listener?.pageIndexer?.showPageFor(PageIndexer.Page.ON_DEMAND, pageFeature, channel)
        }
    }

    companion object {
        /**
         * Stores only the feature's id. There is no feed, so the channels page reads none.
         */
        fun newInstance(feature: Startup.Station.Feature?) = OnDemandChannelsFragment().forPage(feature)
    }
}
