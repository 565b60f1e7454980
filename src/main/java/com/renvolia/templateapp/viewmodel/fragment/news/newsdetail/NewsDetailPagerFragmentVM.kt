/*
 * init fixes the list of items the pager shows and the page it opens at, then binds. It must run
 * before the view reads newsItems or startIdx. With a feed id the list comes from that feed,
 * otherwise from the feature's sorted items. With neither id the list is empty.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsdetail

import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup

/**
 * The pager of a news list's items: a feed's items (a search's results) when it is given a feed, else
 * the feature's items newest first, as the list showed them; it opens at [startIdx].
 */
class NewsDetailPagerFragmentVM : BaseViewModel2<NewsDetailPagerFragmentVM.PagerView>() {

    interface PagerView : BaseViewModel2.View {
        fun bindData(vm: NewsDetailPagerFragmentVM)
    }

    var feature: Startup.Station.Feature? = null
    var feedId: String? = null
    var newsItems: List<NewsItem> = emptyList()
    var startIdx: Int = 0

    fun init(featureId: String?, feedId: String?, startIdx: Int?) {
        // A missing start index opens at the first page; the index is not checked against the
        // list's size here.
        this.startIdx = startIdx ?: 0
        this.feedId = feedId
        feature = featureId?.let { TemplateAppCore.currentStation?.getFeatureById(it) }
        // A snapshot: the pages stay as they were opened while the feed refreshes.
        newsItems = if (feedId != null) NewsFeedRepo.getNewsItemsForFeed(feedId)?.value.orEmpty()
        else featureId?.let { NewsFeedRepo.getSortedNewsItemsForFeature(it) }.orEmpty()
        view?.bindData(this)
    }
}
