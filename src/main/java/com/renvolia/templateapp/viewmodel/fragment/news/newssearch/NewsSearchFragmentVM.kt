/*
 * init starts one repository search per view model for the station, feature and query it is given.
 * The search's callback writes its results into the LiveData behind newsItems. Once searchFeed is
 * set, the search counts as started and a later init only rebinds. searchFeed is also passed on
 * with a selection, so the pager can show the search's items. Row disposables are released when
 * the view is cleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newssearch

import androidx.lifecycle.MutableLiveData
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
 * A news feature's search for [query]: the items its search url answers, newest first. Choosing one
 * opens the detail pager over the results at it.
 */
class NewsSearchFragmentVM : BaseViewModel2<NewsSearchFragmentVM.ViewContract>() {

    interface ViewContract : BaseViewModel2.View {
        fun bindData(vm: NewsSearchFragmentVM)
    }

    var feature: Startup.Station.Feature? = null
    var query: String? = null
    var searchFeed: Startup.Station.Feed? = null
    val newsItems = DataHolder<List<NewsItem>>()
    private val results = MutableLiveData<List<NewsItem>>()
    private var pageIndexer: PageIndexer? = null
    private val disposables = ArrayList<Disposable>()

    val callback = object : CallbackHost {
        override fun acquire(disposable: Disposable) {
            disposables += disposable
        }

        override fun onNewsItemSelected(newsItem: NewsItem) {
            // The index is into the results as last delivered; an item not among them gives -1 and
            // opens nothing.
            val index = results.value.orEmpty().indexOf(newsItem)
            if (index >= 0) pageIndexer?.showPageFor(PageIndexer.Page.NEWS_FEEDS, feature, searchFeed, index)
        }
    }

    fun init(query: String?, featureId: String?, pageIndexer: PageIndexer?) {
        this.pageIndexer = pageIndexer
        // This is set again on every init, so each new view's holder points at the same results.
        newsItems.data = results
        val stationId = TemplateAppCore.currentStation?.stationId
        // The query, feature id and station id must all be present. If any is missing, no search
        // starts, feature stays null and the next init tries again.
        if (searchFeed == null && query != null && featureId != null && stationId != null) {
            this.query = query
            feature = TemplateAppCore.currentStation?.getFeatureById(featureId)
            // A null result list from the search shows as an empty list.
            searchFeed = NewsFeedRepo.startNewsSearch(stationId, featureId, query) { items -> results.value = items.orEmpty() }
        }
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.NEWS_FEEDS, feature)
        view?.bindData(this)
    }

    override fun onViewCleared() {
        super.onViewCleared()
        disposables.forEach { it.dispose() }
        disposables.clear()
    }
}
