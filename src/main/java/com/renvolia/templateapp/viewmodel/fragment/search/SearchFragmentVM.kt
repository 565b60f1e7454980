/*
 * Queries reach search() from the search field's change and submit callbacks, or once from init.
 * Each run cancels the coroutine before it, asks SearchRepo for results, then sets nothingFound
 * from SearchRepo.didFindSearchResult. The result sections call back through
 * SearchFeatureListener. Each choice goes to pageIndexer to open a screen, to Player for on-demand
 * episodes, or to the view for contact, share, browser and action sheet requests. init must run
 * first: every navigation is skipped while pageIndexer is null.
 */
package com.renvolia.templateapp.viewmodel.fragment.search

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel2
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.utils.shareTrack
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.view.SearchFeatureListener
import contact.Email
import contact.Telephone
import dataholder.DataHolder
import disposable.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playbar.SearchListener
import playbar.SearchViewModel
import share.ShareTask

/**
 * The search screen: runs the query its search field reports through [SearchRepo], shows one
 * section per kind of result and opens or plays the result chosen.
 */
class SearchFragmentVM : BaseViewModel2<SearchFragmentVM.View2>(), SearchFeatureListener, SearchListener {

    /**
     * The requests the fragment carries out for this view model. Every call reaches it through
     * view, so each is skipped while no view is attached.
     */
    interface View2 : BaseViewModel2.View2 {
        fun bindData(vm: SearchFragmentVM)
        fun email(email: Email)
        fun call(telephone: Telephone)
        fun text(telephone: Telephone)
        fun share(shareTask: ShareTask)
        fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
        fun showInExternalBrowser(url: String)
        fun onNavigationOptionSelected()
        fun onScroll()
    }

    /** The search field's own view model, which reports the query to this one. */
    val searchViewModel by ChildAIMViewModelLazy(this, SearchViewModel::class)

    /**
     * Filled once at construction with SearchRepo.searchFeatures; setData is not called again
     * here.
     */
    val searchFeatures = DataHolder<List<SearchRepo.SearchFeature>>().apply { setData(SearchRepo.searchFeatures) }

    /** True once a search has run and found nothing (an empty query finds nothing). */
    val nothingFound = MutableLiveData(false)

    /**
     * Fetched from LanguagesFeedRepo on every read, not kept, so it always shows what that repo
     * holds now.
     */
    val strings get() = LanguagesFeedRepo.getStrings()

    var theme: Startup.LayoutType? = null
        private set
    private var pageIndexer: PageIndexer? = null
    /**
     * Kept only so that the next search() can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Filled through acquire and emptied in onViewCleared.
     */
    private val disposables = ArrayList<Disposable>()

    /**
     * The layout and pageIndexer are stored before bindData, so the view binds against them.
     * SearchRepo is set up only when there is a current station with an id; otherwise it keeps its
     * earlier state. A non-null query such as "news" is searched at once.
     */
    fun init(layout: Startup.LayoutType, pageIndexer: PageIndexer, query: String?) {
        theme = layout
        this.pageIndexer = pageIndexer
        TemplateAppCore.currentStation?.stationId?.let { SearchRepo.init(it) }
        view?.bindData(this)
        query?.let { search(it) }
    }

    /** Searches for [query]; an empty one clears the results. The last query typed wins. */
    fun search(query: String?) {
        // The previous search's coroutine is cancelled for every new call, a blank query included.
        searchJob?.cancel()
        // Null, "" and whitespace-only text such as "  " all count as blank, so the results are
        // cleared without any request.
        if (query.isNullOrBlank()) {
            SearchRepo.clearSearchResults()
            nothingFound.value = true
            return
        }
        searchJob = viewModelScope.launch {
            // Surrounding spaces are dropped, so " jazz " and "jazz" run the same search.
            SearchRepo.startSearch(query.trim())
            // This runs only after startSearch returns. A null flag counts as no result, so
            // nothingFound is false only when the flag is exactly true.
            nothingFound.value = SearchRepo.didFindSearchResult.value != true
        }
    }

    /**
     * Each disposable is released and the list is emptied before the base class clears the view,
     * so a second clear disposes nothing twice.
     */
    override fun onViewCleared() {
        disposables.forEach { it.dispose() }
        disposables.clear()
        super.onViewCleared()
    }

    // region search field

    override fun acquire(disposable: Disposable) {
        disposables += disposable
    }

    /**
     * Each change runs a full search and cancels the one before, so typing "abc" starts three
     * searches in turn.
     */
    override fun onSearchQueryChange(query: String?) = search(query)

    override fun onSearchQuerySubmit(query: String?) = search(query)

    /**
     * The query is ignored here; only the view is told.
     */
    override fun onKeyboardDismiss(query: String?) {
        view?.onNavigationOptionSelected()
    }

    // endregion

    // region sections

    override fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?) {
        pageIndexer?.showPageFor(PageIndexer.Page.STATION_CHANGE, stationId = station.stationId, activityHandler = activityHandler)
    }

    override fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        pageIndexer?.showPageFor(PageIndexer.Page.ON_DEMAND, feature, channel)
    }

    override fun onODItemSelected(odItem: ODItem) {
        // Plays the whole on-demand result list, starting at the chosen episode's position as
        // found by equality.
        val episodes = SearchRepo.getOnDemandList()
        Player.play(episodes, episodes.indexOf(odItem))
    }

    override fun onNewsItemSelected(item: NewsItem) {
        // The item's position in its feature's sorted news list, found by equality. A feature with
        // no id gives an empty list, and so -1.
        val index = item.feature.id?.let { NewsFeedRepo.getSortedNewsItemsForFeature(it) }.orEmpty().indexOf(item)
        // At -1 nothing opens.
        if (index >= 0) pageIndexer?.showPageFor(PageIndexer.Page.NEWS_FEEDS, item.feature, null, index)
    }

    override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) {
        pageIndexer?.showPageFor(PageIndexer.Page.YOU_TUBE_ITEM_DETAIL, youTubeItem.feature, youTubeItem.feed, youTubeItem)
    }

    /** A track row previews its track itself. */
    override fun onPlaybackToggle() = Unit

    /**
     * A missing share template or store url becomes "". A missing station name stays null.
     */
    override fun shareTrack(track: TrackType) {
        view?.share(
            shareTrack(
                strings.share_track_text ?: "",
                track.title,
                track.artist,
                TemplateAppCore.currentStation?.name,
                TemplateAppCore.currentStationTwitterHandle,
                TemplateAppCore.playStoreUrl ?: ""
            )
        )
    }

    /** A section's "see more": the feature's own screen, or the stations screen. */
    override fun seeMore(feature: Startup.Station.Feature?) {
        // With a feature, showPageFor gets only that feature, and its page argument keeps its
        // default.
        if (feature == null) pageIndexer?.showPageFor(PageIndexer.Page.STATIONS) else pageIndexer?.showPageFor(feature = feature)
    }

    override fun onScroll() {
        view?.onScroll()
    }

    /**
     * This method and the ones below only pass the request on, and do nothing while no view is
     * attached.
     */
    override fun call(telephone: Telephone) {
        view?.call(telephone)
    }

    override fun text(telephone: Telephone) {
        view?.text(telephone)
    }

    override fun email(email: Email) {
        view?.email(email)
    }

    override fun showInExternalBrowser(url: String) {
        view?.showInExternalBrowser(url)
    }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        view?.displayBottomActionSheet(metadata, actions)
    }

    // endregion
}
