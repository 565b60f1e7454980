/*
 * Tracks whether one station entry should look locked: a station marked LOCKED stays locked while
 * the user is logged out. init sets contentLocked from the current login state and subscribes to
 * the shared login LiveData. Each later change recomputes the flag until onCleared unsubscribes.
 */
package com.renvolia.templateapp.viewmodel.adapter.stations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import icons.StationLogo as StationResourceId
import app.theme.PrimaryColor
import base.BaseViewModel2

class StationItemVM(var style: Styles.Style) : BaseViewModel2<StationItemVM.StationItemView>() {

    var stationItem: Startup.Station? = null
    lateinit var primaryColor: PrimaryColor

    interface StationItemView : BaseViewModel2.View {
        fun bindData(vm: StationItemVM) {}
    }

    /**
     * Null when the station has no stationId; otherwise it holds the resource id looked up for
     * that id.
     */
    var lorraTecImageResId: Int? = null

    var contentLocked = MutableLiveData<Boolean>()
    private var loginObservable: MutableLiveData<Boolean>? = null

    fun init(item: Startup.Station) {
        stationItem = item
        lorraTecImageResId = item.stationId?.let { StationResourceId(it).resourceId }
        loginObservable = LoginRepoDelegate.loggedInObs
        // observeForever is not tied to any lifecycle, so this observer stays registered until
        // onCleared removes it.
        loginObservable?.observeForever(loggedInObserver)

        // Set directly here because the observer only runs once the login LiveData holds a value.
        contentLocked.value =
            stationItem?.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED && !(LoginRepoDelegate.isLoggedIn())
    }

    private val loggedInObserver = Observer { loggedIn: Boolean ->
        updateContentLocked(loggedIn)
    }

    override fun onCleared() {
        super.onCleared()
        loginObservable?.removeObserver(loggedInObserver)
    }

    /**
     * Example: LOCKED with loggedIn false gives true. Any other visibility, or a null stationItem,
     * gives false.
     */
    private fun updateContentLocked(loggedIn:Boolean) {
        contentLocked.value =
            stationItem?.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED && !loggedIn
    }
}
