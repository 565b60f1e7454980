/*
 * init looks up the feature and its web links by id in TemplateAppCore, reports the web detail
 * page to pageIndexer and binds the view. The list adapter then reports a chosen link through
 * callback, which asks pageIndexer for the WEB page. callback does nothing until init has stored a
 * pageIndexer.
 */
package com.renvolia.templateapp.viewmodel.fragment.webview

import androidx.lifecycle.ViewModel
import app.webdetail.WebDetailListAdapter
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.utils.PageIndexer

/**
 * A web feature's list of links; choosing one opens it in the app's web view.
 */
class WebDetailFragmentVM : BaseViewModel2<WebDetailFragmentVM.ViewContract>() {

    interface ViewContract : BaseViewModel2.View {
        /**
         * The base view's untyped bindData casts its owner, so only a WebDetailFragmentVM may be
         * passed to it.
         */
        override fun bindData(owner: ViewModel) = bindData(owner as WebDetailFragmentVM)
        fun bindData(vm: WebDetailFragmentVM)
    }

    val strings: Languages.Language.Strings
        get() = LanguagesFeedRepo.getStrings()
    val style: Styles.Style
        get() = TemplateAppCore.currentStationStyle
    var feature: Startup.Station.Feature? = null
    var webLinks: List<Startup.Station.Link> = emptyList()
    /**
     * THEME_ONE when no feature was found, or when the feature sets no layout.
     */
    val theme: Startup.LayoutType
        get() = feature?.layout ?: Startup.LayoutType.THEME_ONE

    private var pageIndexer: PageIndexer? = null

    val callback = object : WebDetailListAdapter.WebLinkListener {
        override fun onWebLinkSelected(webLink: Startup.Station.Link?) {
            // A null link is ignored. The WEB page gets the feature, no feed and the link.
            webLink?.let { pageIndexer?.showPageFor(PageIndexer.Page.WEB, feature, null, it) }
        }
    }

    /**
     * A null or unknown id leaves feature null and webLinks empty. The page is reported only when
     * the feature exists, but the view is bound in every case.
     */
    fun init(featureId: String?, pageIndexer: PageIndexer?) {
        this.pageIndexer = pageIndexer
        feature = featureId?.let { TemplateAppCore.getCurrentStationFeatureById(it) }
        webLinks = featureId?.let { TemplateAppCore.getCurrentStationWebLinksForFeature(it) }.orEmpty()
        feature?.let { pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.WEB_DETAIL, it) }
        view?.bindData(this)
    }
}
