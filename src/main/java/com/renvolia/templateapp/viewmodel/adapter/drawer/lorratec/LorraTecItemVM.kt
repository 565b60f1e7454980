/*
 * Backs a drawer item for one station. It owns a child StationItemVM, acts as that child's view
 * and forwards a tap on the station to its own view. If the station's login visibility is LOCKED
 * and no user is logged in, it starts login instead and drops the tap.
 */
package com.renvolia.templateapp.viewmodel.adapter.drawer.lorratec

import androidx.lifecycle.ViewModel
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM
import base.BaseViewModel2

class LorraTecItemVM : BaseViewModel2<LorraTecItemVM.LorraTecItemView>(),
                              StationItemVM.StationItemView {

    interface LorraTecItemView : BaseViewModel2.View {
        override fun bindData(owner: ViewModel) {}
        fun bindData(vm: LorraTecItemVM) {}

        fun onStationSelected(station: Startup.Station)
    }

    override fun bindData(vm: StationItemVM) {
        super.bindData(vm)
    }

    private var station: Startup.Station? = null

    /**
     * This is first accessed in init, where the child gets its view and station.
     */
    val stationItemVM: StationItemVM by ChildAIMViewModelLazy(this, StationItemVM::class)

    fun init(item: Startup.Station) {
        station = item
        // The view is set before the child's init, so a view is already attached when the child
        // receives the station.
        stationItemVM.setView(this)
        stationItemVM.init(item)
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun selectStation() {
        station?.let {
            // A locked station needs the user to log in first
            if (it.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED) {
                if (!LoginRepoDelegate.isLoggedIn()) {
                    // The tap is not replayed after login. The user must select the station again
                    // once logged in.
                    LoginRepoDelegate.startLoginProcess(false)
                    return
                }
            }

            // This is reached for unlocked stations, or for locked ones when a user is already
            // logged in.
            getView()?.onStationSelected(it)
        }
    }

}
