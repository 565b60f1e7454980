/*
 * init resolves the feature by id, takes its feeds and binds the view to them. pageIndexer is only
 * stored here, never used.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube

import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer

/**
 * A YouTube feature's screen: its feeds, one tab each.
 */
class YouTubeFragmentVM : BaseViewModel2<YouTubeFragmentVM.YouTubeView>() {

    interface YouTubeView {
        fun bindData(vm: YouTubeFragmentVM)
    }

    var feature: Startup.Station.Feature? = null
    var feeds: List<Startup.Station.Feed> = emptyList()
    var pageIndexer: PageIndexer? = null

    fun init(featureId: String?, pageIndexer: PageIndexer?) {
        // A null or unknown id leaves feature null and feeds empty. When getView() returns null,
        // no bind happens.
        feature = featureId?.let { TemplateAppCore.getCurrentStationFeatureById(it) }
        feeds = feature?.feeds.orEmpty()
        this.pageIndexer = pageIndexer
        getView()?.bindData(this)
    }
}
