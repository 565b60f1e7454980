/*
 * Drives the home screen toolbar from page changes and login state, exposing LiveData flags for
 * logo, title, search and elevation to the bound view. It also pushes titles and the downloads
 * button state into a child ToolbarViewVM. init connects the child's callback, reads the station
 * logo, and registers this object as a page change listener and as a forever login observer.
 * onCleared removes both registrations. Toolbar actions come back through toolbarVMCallback and
 * are forwarded to the view or to the page indexer.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.view.SearchQueryListener
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.utils.HomePageIndexer
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

import base.BaseViewModel2
import icons.StationLogo as StationResource

class HomeToolbarViewVM : BaseViewModel2<HomeToolbarViewVM.View2>(), PageIndexer.PageChangeListener {

    private var lastPage: PageIndexer.Page? = null

    interface View2 : BaseViewModel2.View {
        fun initMediaRouter()
        fun onBackPressed()
        fun onSendRecordingSelected()
        fun onSwitchToLiveSelected()
        /**
         * When the argument's static type is HomeToolbarViewVM, Kotlin picks this more specific
         * overload over bindData(ViewModel). Its default body does nothing unless the view
         * overrides it.
         */
        fun bindData(vm: HomeToolbarViewVM) {}
        override fun bindData(owner: ViewModel)
        fun onSearchQueryUpdated(query : String)
    }

    val tbViewVM by ChildAIMViewModelLazy(this, ToolbarViewVM::class)

    var stationLogoUrl: String? = null
    /**
     * Stays null when there is no current station or station id; otherwise it is resolved from the
     * station id in init.
     */
    var stationLogoResId: Int? = null
    val showStationLogo = MutableLiveData<Boolean>()
    val showTitle = MutableLiveData<Boolean>()
    val searchHint = MutableLiveData<String>("")
    val showSearch = MutableLiveData<Boolean>(false)

    private var pageIndexer: HomePageIndexer? = null
    private var loggedInObs: MutableLiveData<Boolean>? = null

    /**
     * Receives actions from the child toolbar. Downloads does nothing until init has set
     * pageIndexer.
     */
    var toolbarVMCallback: ToolbarViewVM.ToolbarView? = object : ToolbarViewVM.ToolbarView {

        override fun initMediaRouter() {
            view?.initMediaRouter()
        }
        override fun onBackPressed() {
            view?.onBackPressed()
        }
        override fun onDownloadsSelected() {
            pageIndexer?.getPageIndex()?.showOnDemandDownloadsPage()
        }
        override fun onSendRecordingSelected() {
            view?.onSendRecordingSelected()
        }
        override fun onSwitchToLiveSelected() {
            view?.onSwitchToLiveSelected()
        }
    }

    val elevateToolbar = MutableLiveData<Boolean>()

    fun init(homePageIndexer: HomePageIndexer = HomePageIndexer) {
        // The callback must be attached before the child's init so that toolbar actions reach this
        // object.
        tbViewVM.view = toolbarVMCallback
        tbViewVM.init(null)
        stationLogoUrl = TemplateAppCore.getCurrentStationHeaderLogo()
        stationLogoResId = TemplateAppCore.getCurrentStation()
            ?.stationId
            ?.let { t -> StationResource(t).resourceId }
        // apply returns the indexer itself, so pageIndexer keeps the same instance this listener
        // was added to.
        pageIndexer = homePageIndexer.apply { addPageChangeListener(this@HomeToolbarViewVM) }
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        loggedInObs = LoginRepoDelegate.loggedInObs.also { it.observeForever(loggedInObserver) }
        view?.bindData(this)
    }

    override fun onCleared() {
        super.onCleared()
        pageIndexer?.removePageChangeListener(this)
        loggedInObs?.removeObserver(loggedInObserver)
    }

    override fun onPageChanged(
        page: PageIndexer.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        lastPage = page
        updateForPage(page, feature, feed)
    }

    private fun updateForPage(
        page: PageIndexer.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        // Only the four listed pages lay the toolbar flat. For example, SETTINGS or HOME get
        // elevation true.
        elevateToolbar.value = when (page) {
            PageIndexer.Page.NEWS_FEEDS,
            PageIndexer.Page.SCHEDULE,
            PageIndexer.Page.HOME2PAGER,
            PageIndexer.Page.ON_DEMAND_DETAIL -> false
            else -> true
        }

        // Logo and title are mutually exclusive: the logo shows only on HOME, HOME2 and
        // HOME2PAGER, and the title shows everywhere else.
        showStationLogo.value = page == PageIndexer.Page.HOME || page == PageIndexer.Page.HOME2 || page == PageIndexer.Page.HOME2PAGER
        showTitle.value = page != PageIndexer.Page.HOME && page != PageIndexer.Page.HOME2 && page != PageIndexer.Page.HOME2PAGER
        // Search needs both a home page and a SEARCH feature flagged showOnHome.
        showSearch.value = hasSearchFeature() && (page == PageIndexer.Page.HOME || page == PageIndexer.Page.HOME2 || page == PageIndexer.Page.HOME2PAGER)
        // The hint becomes null when the station has no SEARCH feature.
        searchHint.value = TemplateAppCore.getCurrentStation()?.getFeatureByType(Startup.FeatureType.SEARCH)?.firstOrNull()?.title
        // NEWS_FEEDS, SETTINGS, ALARM and RECORD_MESSAGE leave the downloads button in whatever
        // state the previous page set.
        when (page) {
            PageIndexer.Page.ON_DEMAND_CHANNELS -> {
                tbViewVM.showDownloadsActionButton(TemplateAppCore.shouldShowDownloadOptions())
                feature?.let { f -> tbViewVM.setTitle(f.title) }
            }
            PageIndexer.Page.ON_DEMAND -> {
                tbViewVM.showDownloadsActionButton(TemplateAppCore.shouldShowDownloadOptions())
                // A see-all of on-demand episodes overrides the feed title. Otherwise the feed
                // title is used, then the feature title, and setTitle may receive null.
                if (SearchRepo.seeAllFeature == SearchRepo.SearchFeature.ON_DEMAND_EPISODE) {
                    tbViewVM.setTitle("Podcast Episodes")
                } else {
                    tbViewVM.setTitle(feed?.title ?: feature?.title)
                }
            }
            PageIndexer.Page.ON_DEMAND_DETAIL -> {
                tbViewVM.showDownloadsActionButton(true)
                // Uses the feed title, falling back to the feature title. If both are null,
                // setTitle is not called and the previous title remains.
                feed?.title?.let { st -> tbViewVM.setTitle(st)
                } ?: feature?.title?.let { t -> tbViewVM.setTitle(t) }
            }
            PageIndexer.Page.NEWS_FEEDS -> {
                if (SearchRepo.seeAllFeature == SearchRepo.SearchFeature.RSS) {
                    tbViewVM.setTitle("News")
                } else {
                    tbViewVM.setTitle(feature?.title)
                }
            }
            PageIndexer.Page.SETTINGS -> {
                tbViewVM.setTitle(LanguagesFeedRepo.getStrings().settings_page_title)
            }
            PageIndexer.Page.ALARM -> {
                tbViewVM.setTitle(LanguagesFeedRepo.getStrings().alarm_page_title)
            }
            PageIndexer.Page.RECORD_MESSAGE -> {
                tbViewVM.setTitle(LanguagesFeedRepo.getStrings().record_page_title)
            }
            else -> {
                // Without a feature the title is left unchanged, while the downloads button is
                // always hidden.
                feature?.let { f -> tbViewVM.setTitle(f.title) }
                tbViewVM.showDownloadsActionButton(false)
            }
        }
    }

    private fun updateDownloadsButton(loggedIn: Boolean) {
        // Only ON_DEMAND_CHANNELS and ON_DEMAND derive the button from shouldShowDownloadOptions,
        // so only those pages are refreshed here.
        when (pageIndexer?.getCurrentPage()) {
            PageIndexer.Page.ON_DEMAND_CHANNELS,
            PageIndexer.Page.ON_DEMAND -> tbViewVM.showDownloadsActionButton(TemplateAppCore.shouldShowDownloadOptions())
            else -> Unit
        }
    }

    /**
     * The == true comparison turns a missing station or feature list into false.
     */
    private fun hasSearchFeature(): Boolean = TemplateAppCore.getCurrentStation()
        ?.getFeatureByType(Startup.FeatureType.SEARCH)
        ?.any { f -> f.showOnHome } == true

    // Refreshes the downloads button whenever the login state changes
    private val loggedInObserver = Observer<Boolean> { b -> updateDownloadsButton(b) }

    var searchListener : SearchQueryListener = object: SearchQueryListener {
        // Returning false leaves submit handling to the search view itself.
        override fun onQueryTextSubmit(query: String?): Boolean {
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            newText?.let {
                // Null or empty text is not forwarded, so clearing the query does not notify the
                // view.
                if(it.isNotEmpty()) {
                    view?.onSearchQueryUpdated(it)
                }
            }

            return true
        }

    }
}
