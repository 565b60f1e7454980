/*
 * Backs a station list row around a child StationItemVM and acts as that child's view. A tap
 * becomes a station selection passed to this row's own view, but a logged-out user on a LOCKED
 * station is sent to login instead.
 */
package com.renvolia.templateapp.viewmodel.adapter.stations

import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import base.BaseViewModel2

class StationListItemVM : BaseViewModel2<StationListItemVM.StationListItemView>(),
    StationItemVM.StationItemView {

    val stationItemVM: StationItemVM by ChildAIMViewModelLazy(this, StationItemVM::class)

    private var station: Startup.Station? = null

    fun init(item: Startup.Station) {
        station = item
        // Assigned before the child's init so the child already has its view when it is
        // initialised.
        stationItemVM.view = this
        stationItemVM.init(item)
    }

    interface StationListItemView : BaseViewModel2.View {

        fun bindData(vm: StationListItemVM) {}

        fun onStationSelected(station: Startup.Station)
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Does nothing before init. When the station is LOCKED and the user is logged out, it starts
     * login and returns without selecting, so the user must tap again after logging in.
     */
    fun selectStation() {
        station?.let {
            if (it.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED) {
                if (!LoginRepoDelegate.isLoggedIn()) {
                    LoginRepoDelegate.startLoginProcess(false)
                    return
                }
            }
            view?.onStationSelected(it)
        }
    }

}
