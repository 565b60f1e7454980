/*
 * Loads a news feature's sorted items into one LiveData. That LiveData backs the list's DataHolder
 * and is kept current by a repository observer, so the list and the index lookup in callback see
 * the same items. The feature is resolved and observation starts only when feature is still null,
 * so a repeat init only rebinds. onCleared stops that observer with the same feature id.
 * Disposables acquired by the rows are held until the view is cleared, and both selection and
 * search go through the page indexer.
 */
package com.renvolia.templateapp.viewmodel.fragment.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.view.CallbackHost
import dataholder.DataHolder
import disposable.Disposable

/**
 * A news feature's list: its feeds' items, newest first. Choosing one opens the detail pager at it; a
 * search opens the feature's news search.
 */
class NewsFragmentVM : BaseViewModel2<NewsFragmentVM.NewsView>() {

    interface NewsView : BaseViewModel2.View {
        fun bindData(vm: NewsFragmentVM)
    }

    var feature: Startup.Station.Feature? = null
    val newsItems = DataHolder<List<NewsItem>>()
    private val items = MutableLiveData<List<NewsItem>>()
    private var pageIndexer: PageIndexer? = null
    /**
     * Filled by rows through callback.acquire and emptied in onViewCleared.
     */
    private val disposables = ArrayList<Disposable>()

    private val itemsObserver = Observer<List<NewsItem>> { items.value = it }

    val callback = object : CallbackHost {
        override fun acquire(disposable: Disposable) {
            disposables += disposable
        }

        override fun onNewsItemSelected(newsItem: NewsItem) {
            // The index is the item's position in the list as last delivered. The detail pager
            // rebuilds that list in the same newest-first order, so the index lands on the same
            // item. An item no longer in the list gives -1 and opens nothing.
            val index = items.value.orEmpty().indexOf(newsItem)
            if (index >= 0) pageIndexer?.showPageFor(PageIndexer.Page.NEWS_FEEDS, feature, null, index)
        }
    }

    /** The search field shows when the feature has a search url. */
    val canSearch: Boolean
        get() = feature?.searchUrl != null

    fun init(featureId: String?, pageIndexer: PageIndexer?) {
        this.pageIndexer = pageIndexer
        // A repeat init skips this block, so the observer is never registered twice for the same
        // feature.
        if (feature == null) {
            feature = featureId?.let { TemplateAppCore.currentStation?.getFeatureById(it) }
            feature?.id?.let { id ->
                items.value = NewsFeedRepo.getSortedNewsItemsForFeature(id)
                NewsFeedRepo.startObservingSortedNewsItemsForFeature(itemsObserver, id)
            }
            newsItems.data = items
        }
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.NEWS_FEEDS, feature)
        view?.bindData(this)
    }

    fun search(query: String) {
        // Blank queries are ignored; other queries are passed on trimmed, so "  rain " becomes
        // "rain".
        if (query.isNotBlank()) pageIndexer?.showPageFor(PageIndexer.Page.NEWS_FEEDS, feature, null, query.trim())
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposables.forEach { it.dispose() }
        disposables.clear()
    }

    override fun onCleared() {
        // Uses the same observer and id as init, which registered the observer only when the
        // feature had an id.
        feature?.id?.let { NewsFeedRepo.stopObservingSortedNewsItemsForFeature(itemsObserver, it) }
        super.onCleared()
    }
}
