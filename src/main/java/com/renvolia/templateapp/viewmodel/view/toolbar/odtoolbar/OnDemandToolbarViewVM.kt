/*
 * Keeps the on-demand section's toolbar in step with the page an OnDemandPageIndexer reports. init
 * hands a callback object to the child ToolbarViewVM, registers this class as a page-change
 * listener and starts watching the shared login LiveData. Each page change then sets the toolbar
 * title, the downloads action button and the elevateToolbar flag. Toolbar actions come back
 * through the callback and are passed on to the view or to the indexer, and onCleared undoes both
 * registrations.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar.odtoolbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.utils.OnDemandPageIndexer
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import base.BaseViewModel2

class OnDemandToolbarViewVM : BaseViewModel2<OnDemandToolbarViewVM.View2>(), PageIndexer.PageChangeListener {

    // Miscellaneous
    private var pageIndexer: OnDemandPageIndexer? = null
    /**
     * Kept only so that onCleared can remove the forever observer from the same LiveData instance
     * it was added to.
     */
    private var loggedInObs: MutableLiveData<Boolean>? = null
    /**
     * Must be assigned before the indexer reports ON_DEMAND_DOWNLOADS, because updatePage reads
     * podcasts_downloads from it and reading an unassigned lateinit throws.
     */
    lateinit var strings: Languages.Language.Strings

    // Child View Models
    val tbViewVM: ToolbarViewVM by ChildAIMViewModelLazy(this, ToolbarViewVM::class)

    // Public Observables
    val elevateToolbar = MutableLiveData<Boolean>()

    // Public Interface
    interface View2 : BaseViewModel2.View {
        fun initMediaRouter()
        fun onBackPressed()
        fun bindData(vm: OnDemandToolbarViewVM) {
        }
    }

    // Toolbar callback
    var toolbarVMCallback: ToolbarViewVM.ToolbarView = object : ToolbarViewVM.ToolbarView {
        override fun onDownloadsSelected() {
            pageIndexer?.showPageFor(PageIndexer.Page.ON_DEMAND_DOWNLOADS)
        }

        override fun onSendRecordingSelected() {}

        override fun onBackPressed() {
            view?.onBackPressed()
        }

        override fun initMediaRouter() {
            view?.initMediaRouter()
        }
    }

    // Private Methods
    private val loggedInObserver: Observer<Boolean> =
        Observer { updateDownloadsActionButton(this, it) }

    /**
     * Only the channels list and single-channel pages show the button, and for those pages it is
     * re-read from TemplateAppCore.shouldShowDownloadOptions(). With no indexer, or on any other
     * page, the button is left as it is.
     */
    private fun updateDownloadsActionButton(vm: OnDemandToolbarViewVM, loggedIn: Boolean) {
        when (vm.pageIndexer?.getCurrentPage()) {
            PageIndexer.Page.ON_DEMAND_CHANNELS, PageIndexer.Page.ON_DEMAND ->
                vm.tbViewVM.showDownloadsActionButton(TemplateAppCore.shouldShowDownloadOptions())
            else -> {}
        }
    }

    private fun updatePage(
        page: PageIndexer.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {

        // Handle elevation of the toolbar
        // All pages but ON_DEMAND
        elevateToolbar.value = page != PageIndexer.Page.ON_DEMAND

        // Handle page
        when (page) {

            // Channels List
            PageIndexer.Page.ON_DEMAND_CHANNELS -> {
                // feature?.title yields null when either the feature or its title is missing, and
                // that null is passed straight to setTitle.
                tbViewVM.setTitle(feature?.title)
                tbViewVM.showDownloadsActionButton(TemplateAppCore.shouldShowDownloadOptions())
            }

            // Channel
            PageIndexer.Page.ON_DEMAND -> {
                tbViewVM.setTitle(feed?.title)
                tbViewVM.showDownloadsActionButton(TemplateAppCore.shouldShowDownloadOptions())
            }

            // Downloads List
            PageIndexer.Page.ON_DEMAND_DOWNLOADS -> {
                tbViewVM.setTitle(strings.podcasts_downloads)
                tbViewVM.showDownloadsActionButton(false)
            }

            // Search Dialogue
            PageIndexer.Page.ON_DEMAND_SEARCH -> {
                tbViewVM.setTitle(feature?.title)
                tbViewVM.showDownloadsActionButton(false)
            }

            // Program/Show
            PageIndexer.Page.ON_DEMAND_DETAIL -> {
                // Overrides the elevation set above, so the detail page is flat as well: for
                // ON_DEMAND_DETAIL the first assignment gives true and this line resets it to
                // false.
                elevateToolbar.value = false
                tbViewVM.showDownloadsActionButton(true)
                // Uses the feed's title first and falls back to the feature's title. If both are
                // null, the current title is left unchanged.
                if (feed != null && feed.title != null) {
                    tbViewVM.setTitle(feed.title!!)
                } else if (feature != null && feature.title != null) {
                    tbViewVM.setTitle(feature.title!!)
                }
            }

            else -> {}
        }
    }

    // Public Methods
    fun init(toolbarTitle: String?, onDemandPageIndexer: OnDemandPageIndexer) {

        // Initialise toolbar view model
        tbViewVM.setView(toolbarVMCallback)
        tbViewVM.init(toolbarTitle)

        // Assign page indexer
        this.pageIndexer = onDemandPageIndexer
        // pageIndexer is assigned before the observer is added because observeForever can call the
        // observer at once with the current login value, and that call reads pageIndexer.
        onDemandPageIndexer.addPageChangeListener(this)

        // Monitor loginstate
        val loggedInObs = LoginRepoDelegate.loggedInObs
        // observeForever is not tied to a lifecycle, so the matching removeObserver in onCleared
        // is what stops the LiveData from holding this view model.
        loggedInObs.observeForever(loggedInObserver)
        this.loggedInObs = loggedInObs

        // Notify view
        view?.bindData(this)

    }

    override fun onCleared() {
        super.onCleared()
        // Both removals are null-safe, so clearing works even if init never ran.
        pageIndexer?.removePageChangeListener(this)
        loggedInObs?.removeObserver(loggedInObserver)
    }

    override fun onPageChanged(
        page: PageIndexer.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        updatePage(page, feature, feed)
    }
}
