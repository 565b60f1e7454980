/*
 * A list-row view-model that owns a child WebDetailItemViewVM for the row's visible content and
 * turns a tap into a callback to the row's view. init must run first: it keeps the link for taps
 * and forwards the feature and link to the child, which fills and binds the displayed data.
 */
package com.renvolia.templateapp.viewmodel.adapter.web

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup

import mvvm.AIMBaseViewModel

class WebDetailListItemViewVM : AIMBaseViewModel<WebDetailListItemViewVM.WebDetailListItemView>() {

    // -----------------------------------------------
    // region < INIT >
    // -----------------------------------------------

    // endregion < INIT >


    // -----------------------------------------------
    // region < VARS >
    // -----------------------------------------------

    val itemViewVM: WebDetailItemViewVM by ChildAIMViewModelLazy(this, WebDetailItemViewVM::class)
    /**
     * Stays null until init runs, and onSelected needs it to report anything.
     */
    private var link: Startup.Station.Link? = null
    private var feature: Startup.Station.Feature? = null

    // endregion < VARS >


    // -----------------------------------------------
    // region < FUNCS >
    // -----------------------------------------------


    fun init(feature: Startup.Station.Feature, webLink: Startup.Station.Link) {
        link = webLink
        this.feature = feature
        // Reading itemViewVM here creates the child through ChildAIMViewModelLazy on first access.
        itemViewVM.init(feature, webLink)
    }

    /**
     * Does nothing if init has not run or no view is attached; otherwise it passes the stored link
     * to the view.
     */
    fun onSelected() {
        link?.let { l ->
            getView()?.onWebLinkSelected(l)
        }
    }

    // endregion < FUNCS >

    interface WebDetailListItemView : AIMBaseViewModel.View<WebDetailListItemViewVM> {

        // -----------------------------------------------
        // region < FIELDS >
        // -----------------------------------------------

        override fun bindData(vm: WebDetailListItemViewVM) {
        }
        /**
         * Called from onSelected with the link given to init.
         */
        fun onWebLinkSelected(link: Startup.Station.Link)

        // endregion < FIELDS >

    }
}
