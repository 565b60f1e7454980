/*
 * Item view model for one station tile in a content belt. It wraps a child StationItemVM and also
 * acts as that child's view. init stores the theme and station, then attaches itself to the child
 * before initialising it. selectStation either starts login or reports the station to View2.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.station

import androidx.lifecycle.ViewModel

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM

import base.BaseViewModel2

class ContentBeltStationItemVM : BaseViewModel2<ContentBeltStationItemVM.View2>(),
                                 StationItemVM.StationItemView {

    // region variables
    var theme: Startup.LayoutType? = null
    private val stationItemVMLazy = ChildAIMViewModelLazy(this, StationItemVM::class)
    var station: Startup.Station? = null
    // endregion

    // region views
    interface View2 : BaseViewModel2.View {
        override fun bindData(viewLifecycleOwner: ViewModel)
        fun bindData(vm: ContentBeltStationItemVM) {}

        fun onStationSelected(station: Startup.Station)
    }
    // endregion

    // region children
    fun getStationItemVM() = stationItemVMLazy.value
    // endregion

    // region init
    fun init(theme: Startup.LayoutType, station: Startup.Station) {
        this.theme = theme
        this.station = station
        // The view is attached before the child's init, so the child already has its view when
        // init runs.
        getStationItemVM().setView(this)
        getStationItemVM().init(station)
    }
    // endregion

    fun selectStation() {
        station?.run {
            // A locked station needs a logged-in user. Otherwise login is started and this
            // selection is dropped, with no retry here.
            if (loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED && !LoginRepoDelegate.isLoggedIn()) {
                LoginRepoDelegate.startLoginProcess(false)
                // Because run is inline, this returns from selectStation itself and skips
                // onStationSelected.
                return
            }
            view?.onStationSelected(this)
        }
    }

    // region station item view
    override fun bindData(vm: StationItemVM) {
        super.bindData(vm)
    }
    // endregion
}
