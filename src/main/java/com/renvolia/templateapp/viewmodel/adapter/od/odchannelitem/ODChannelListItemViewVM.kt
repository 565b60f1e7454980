/*
 * Wraps a channel tile for a list row: init stores the feed and feature and forwards both to a
 * lazily created child ODChannelItemViewVM that holds the displayed fields. A row tap reaches the
 * view as onChannelSelected with the stored feed, so selection only works after init.
 */
package com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem

import androidx.lifecycle.ViewModel
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import base.BaseViewModel2

/**
 * View model for a channel item inside a recycler view of on demand channels
 */
class ODChannelListItemViewVM : BaseViewModel2<ODChannelListItemViewVM.View2>() {

    /**
     * Events interface between ViewModel and View
     */
    interface View2 : BaseViewModel2.BaseView {

        override fun bindData(owner: ViewModel)
        fun bindData(vm: ODChannelListItemViewVM) {}

        fun onChannelSelected(channel: Startup.Station.Feed)
    }

    private var feed: Startup.Station.Feed? = null
    private var feature: Startup.Station.Feature? = null

    /**
     * Created on first access, which happens inside init, so reading it earlier builds an
     * uninitialised child.
     */
    val itemViewVM: ODChannelItemViewVM by ChildAIMViewModelLazy(this, ODChannelItemViewVM::class)

    fun init(
        feature: Startup.Station.Feature,
        channel: Startup.Station.Feed
    ) {
        this@ODChannelListItemViewVM.feed = channel
        this@ODChannelListItemViewVM.feature = feature

        itemViewVM.init(
            feature = feature,
            channel = channel
        )
    }

    fun onSelected() {
        // Does nothing if init has not run yet or no view is attached.
        feed?.let { getView()?.onChannelSelected(it) }
    }
}
