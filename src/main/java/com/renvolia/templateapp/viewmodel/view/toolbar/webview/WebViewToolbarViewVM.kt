/*
 * Wires a child ToolbarViewVM for the web-view section and listens to a WebViewPageIndexer. init
 * installs the toolbar callback, registers this class as a page-change listener and binds the
 * view, and onCleared removes the listener again. Page changes are routed to handlePage, whose
 * body makes no toolbar change. The downloads and send-recording actions are ignored, so only back
 * presses and media-router setup reach the view.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar.webview

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.utils.WebViewPageIndexer
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import base.BaseViewModel2

class WebViewToolbarViewVM : BaseViewModel2<WebViewToolbarViewVM.View2>(), PageIndexer.PageChangeListener {

    // Miscellaneous
    private var webViewPageIndexer: WebViewPageIndexer? = null
    lateinit var strings: Languages.Language.Strings

    // Child View Models
    val tbViewVM: ToolbarViewVM by ChildAIMViewModelLazy(this, ToolbarViewVM::class)

    // Public Interface
    interface View2 : BaseViewModel2.View {
        fun initMediaRouter()
        fun onBackPressed()
        fun bindData(vm: WebViewToolbarViewVM) {
        }
    }

    // Toolbar callback
    var toolbarVMCallback: ToolbarViewVM.ToolbarView = object : ToolbarViewVM.ToolbarView {
        override fun onDownloadsSelected() {}
        override fun onSendRecordingSelected() {}
        override fun onBackPressed() {
            view?.onBackPressed()
        }

        override fun initMediaRouter() {
            view?.initMediaRouter()
        }
    }

    // Private Methods
    private fun handlePage(
        page: PageIndexer.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {

    }

    // Public Methods
    fun init(toolbarTitle: String?, webViewPageIndexer: WebViewPageIndexer) {

        // Initialise toolbar view model
        tbViewVM.setView(toolbarVMCallback)
        tbViewVM.init(toolbarTitle)

        // Assign page indexer
        this.webViewPageIndexer = webViewPageIndexer
        // The indexer is stored in a field so that onCleared can remove this listener from the
        // same indexer it was added to.
        webViewPageIndexer.addPageChangeListener(this)

        // Notify view
        view?.bindData(this)

    }

    override fun onCleared() {
        super.onCleared()
        // Null-safe, so clearing before init has nothing to remove.
        webViewPageIndexer?.removePageChangeListener(this)
    }

    override fun onPageChanged(
        page: PageIndexer.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        // Each page, feature and feed reported here is passed unchanged to handlePage.
        handlePage(page, feature, feed)
    }
}
