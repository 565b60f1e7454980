/*
 * Content-belt item for an on-demand channel feed. init records the feed and feature and passes
 * both to a child ODChannelItemViewVM, which prepares the item's display. onSelected then reports
 * the recorded feed to the view. style is never assigned in this class, so the caller has to set
 * it before data binding reads it.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.od.channel

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM

import base.BaseViewModel2

class ContentBeltODChannelItemViewVM : BaseViewModel2<ContentBeltODChannelItemViewVM.View2>() {

    /**
     * Both bindData overloads default to no-ops, so onChannelSelected is the only member a view
     * must implement.
     */
    interface View2 : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: ContentBeltODChannelItemViewVM) {}

        fun onChannelSelected(feed: Startup.Station.Feed)
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewModels
    ///////////////////////////////////////////////////////////////////////////
    private val itemViewVMLazy: Lazy<ODChannelItemViewVM> = ChildAIMViewModelLazy(this, ODChannelItemViewVM::class)
    val itemViewVM get() = itemViewVMLazy.value

    ///////////////////////////////////////////////////////////////////////////
    // Ready for data binding
    ///////////////////////////////////////////////////////////////////////////
    lateinit var style: Styles.Style

    ///////////////////////////////////////////////////////////////////////////
    // channel
    ///////////////////////////////////////////////////////////////////////////
    private var feed: Startup.Station.Feed? = null
    private var feature: Startup.Station.Feature? = null

    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////
    fun init(feature: Startup.Station.Feature, channel: Startup.Station.Feed) {
        // The parameter named channel is stored as feed, which is the value onSelected later hands
        // to the view.
        this.feed = channel
        this.feature = feature
        // The child receives the same feature and feed, in that order.
        itemViewVM.init(feature, channel)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Item selection
    ///////////////////////////////////////////////////////////////////////////
    fun onSelected() {
        // Does nothing before init or while no view is attached.
        feed?.let { channel -> view?.onChannelSelected(channel) }
    }


}
