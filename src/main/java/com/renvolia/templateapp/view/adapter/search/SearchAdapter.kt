/*
 * Shows search results as a list of sections and picks one of three data-bound layouts from the
 * adapter-wide layout type. Each bind gets a SearchVM through recyclerViewAdapterAIMViewModelLazy,
 * sets this adapter as its view, initializes it with the row's feature and subscribes it to the
 * search result LiveData in SearchRepo so its header refreshes. The adapter implements
 * SearchVM.View2 and passes every user action from the view models on to searchListCallback. The
 * features list is replaced only through updateList. cleanUp nulls the context, owner and
 * callback, after which new subscriptions and forwarded actions are silently skipped.
 */
package com.renvolia.templateapp.view.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import contact.Email
import contact.Telephone
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.model.search.SearchRepo.SearchFeature
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.viewmodel.adapter.search.SearchVM
import databinding.SearchThemeOneBinding
import databinding.SearchThemeThreeBinding
import databinding.SearchThemeTwoBinding

/** The adapter for the search results */
class SearchAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val layout: Startup.LayoutType,
    val style: Styles.Style,
    var features: List<SearchFeature>,
    var searchListCallback: SearchSectionListener?
): ViewModelRecyclerView.ViewModelAdapter<SearchAdapter.BaseViewHolder>(), SearchVM.View2 {

    /**
     * Update the features list with a new list
     *
     * @param newList The new [SearchFeature] list
     */
    fun updateList(newList: List<SearchFeature>) {
        // The new list goes first and the current list second, matching the constructor order of
        // SearchFeatureDiffCallback.
        val diffCallback = SearchFeatureDiffCallback(newList, this.features)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The list is swapped before dispatching because the resulting notifications make
        // RecyclerView call getItemCount and onBindViewHolder, which read this.features; swapping
        // afterwards would size and bind rows from the stale list.
        this.features = newList
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * A common holder type lets onCreateViewHolder return any of the theme holders and lets
     * onBindViewHolder pass the view model to each of them the same way.
     */
    abstract class BaseViewHolder(view: View) : ViewModelRecyclerView.ViewModelHolder<SearchVM>(view)

    class ThemeOneViewHolder(val binding: SearchThemeOneBinding):
        SearchAdapter.BaseViewHolder(binding.root) {
        /**
         * The base class gets the view model first, then the binding variable is set so the
         * layout's expressions read this view model.
         */
        override fun setViewModel(vm: SearchVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }
    }

    class ThemeTwoViewHolder(val binding: SearchThemeTwoBinding):
        SearchAdapter.BaseViewHolder(binding.root) {
        override fun setViewModel(vm: SearchVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }
    }

    class ThemeThreeViewHolder(val binding: SearchThemeThreeBinding):
        SearchAdapter.BaseViewHolder(binding.root) {
        override fun setViewModel(vm: SearchVM) {
            super.setViewModel(vm)
            binding.viewModel = vm
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside features, so positions must come
     * from the current list.
     */
    private fun featureAt(position: Int) = this.features[position]

    /**
     * viewType is ignored because every row uses the same layout; THEME_TWO and THEME_THREE get
     * their own layouts, and any other value falls back to theme one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (layout) {
            Startup.LayoutType.THEME_TWO -> ThemeTwoViewHolder(DataBindingUtil.inflate<SearchThemeTwoBinding>(
                LayoutInflater.from(parent.context),
                R.layout.search_theme_two,
                parent,
                false
            ).apply {
                // Both binding variables get whatever owner the adapter holds at inflation time,
                // which is null once cleanUp has run.
                this.lso = this@SearchAdapter.lifecycleOwner
                this.lifecycleOwner = this@SearchAdapter.lifecycleOwner
                // onScrollStateChanged fires on scroll state transitions, such as idle to
                // dragging, not on every scrolled pixel, so onScroll is reported once per
                // transition.
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        searchListCallback?.onScroll()
                    }
                })
            })
            Startup.LayoutType.THEME_THREE -> ThemeThreeViewHolder(DataBindingUtil.inflate<SearchThemeThreeBinding>(
                LayoutInflater.from(parent.context),
                R.layout.search_theme_three,
                parent,
                false
            ).apply {
                this.lso = this@SearchAdapter.lifecycleOwner
                this.lifecycleOwner = this@SearchAdapter.lifecycleOwner
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        searchListCallback?.onScroll()
                    }
                })

            })
            else -> ThemeOneViewHolder(DataBindingUtil.inflate<SearchThemeOneBinding>(
                LayoutInflater.from(parent.context),
                R.layout.search_theme_one,
                parent,
                false
            ).apply {
                this.lso = this@SearchAdapter.lifecycleOwner
                this.lifecycleOwner = this@SearchAdapter.lifecycleOwner
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        searchListCallback?.onScroll()
                    }
                })
            })
        }

    override fun onBindViewHolder(holder: SearchAdapter.BaseViewHolder, position: Int) {
        val feature = featureAt(position)

        // The cast is needed because the helper's return type is not SearchVM. The order matters:
        // setView comes before init so the view model can call back into this adapter, and the
        // holder gets the view model last, after it is initialized.
        val vm = recyclerViewAdapterAIMViewModelLazy(this, SearchVM::class)
        (vm as SearchVM).setView(this)
        vm.init(layout, feature)

        subscribeToUpdates(vm)
        holder.setViewModel(vm)
    }

    override fun getItemCount() = features.size

    /** Remove all references to avoid memory leaks */
    override fun cleanUp() {
        // After this, subscribeToUpdates registers nothing, because lifecycleOwner is null. Every
        // forwarding method also becomes a no-op through its safe call.
        this.context = null
        this.lifecycleOwner = null
        this.searchListCallback = null
    }

    /**
     * This and the View2 overrides below only relay the view model's request to searchListCallback
     * unchanged.
     */
    override fun onStationSelected(
        station: Startup.Station,
        activityHandler: ActivityHandler?
    ) {
        searchListCallback?.onStationSelected(station, activityHandler)
    }

    // Observe LiveData in the search Repo in order to trigger the header update
    private fun subscribeToUpdates(vm: SearchVM) {
        // Observers tied to the owner are removed by LiveData when that owner is destroyed. A
        // change in any of the six result streams, or a value already present when the owner is
        // active, triggers updateHeader on this view model.
        lifecycleOwner?.let { lifecycleOwner ->
            SearchRepo.stationSearchResult.observe(lifecycleOwner, Observer { vm.updateHeader() })
            SearchRepo.trackSearchResult.observe(lifecycleOwner, Observer { vm.updateHeader() })
            SearchRepo.odPodcastsSearchResult.observe(lifecycleOwner, Observer { vm.updateHeader() })
            SearchRepo.odSearchResult.observe(lifecycleOwner, Observer { vm.updateHeader() })
            SearchRepo.rssSearchResult.observe(lifecycleOwner, Observer { vm.updateHeader() })
            SearchRepo.youtubeSearchResult.observe(lifecycleOwner, Observer { vm.updateHeader() })
        }
    }

    override fun call(telephone: Telephone) {
        searchListCallback?.call(telephone)
    }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        searchListCallback?.displayBottomActionSheet(metadata, actions)
    }

    override fun email(email: Email) {
        searchListCallback?.email(email)
    }

    override fun onNewsItemSelected(item: NewsItem) {
        searchListCallback?.onNewsItemSelected(item)
    }

    override fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        searchListCallback?.onODChannelSelected(channel, feature)
    }

    override fun onODItemSelected(odItem: ODItem) {
        searchListCallback?.onODItemSelected(odItem)
    }

    override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) {
        searchListCallback?.onYouTubeItemSelected(youTubeItem)
    }

    override fun onPlaybackToggle() {
        searchListCallback?.onPlaybackToggle()
    }

    override fun seeMore(feature: Startup.Station.Feature?) {
        searchListCallback?.seeMore(feature)
    }

    override fun shareTrack(track: TrackType) {
        searchListCallback?.shareTrack(track)
    }

    override fun showInExternalBrowser(url: String) {
        searchListCallback?.showInExternalBrowser(url)
    }

    override fun text(telephone: Telephone) {
        searchListCallback?.text(telephone)
    }

    /**
     * Nothing is bound here; row data reaches the view model through init in onBindViewHolder and
     * through the repository LiveData.
     */
    override fun bindData(data: ViewModel) = Unit

}
