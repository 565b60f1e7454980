/*
 * Holds the strings, style, title and login-filtered station list for an other-stations menu, and
 * forwards station taps to the attached view. init fills these and subscribes to the login
 * LiveData with observeForever. The subscription lasts until onCleared removes it. On every login
 * change the station list is recomputed from the new state.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel2
import mvvm.AIMBaseViewModel
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.view.StationSelectionListener

class LorraTecVM : BaseViewModel2<LorraTecVM.View2>(), StationSelectionListener {

    interface View2 : AIMBaseViewModel.View<LorraTecVM> {
        override fun bindData(vm: LorraTecVM) {}
        fun onStationSelected(stationItem: Startup.Station, activityHandler: ActivityHandler?)
    }

    var strings: Languages.Language.Strings? = null
    var style: Styles.Style? = null
    var otherStationsTitle: String? = null

    var stations: List<Startup.Station>? = null

    private var loggedIn: MutableLiveData<Boolean>? = null
    private val loggedInObserver: Observer<Boolean> =
        Observer { isLoggedIn -> stations = TemplateAppCore.getOtherStationsFilteredByState(isLoggedIn) }

    //region // INIT
    fun init(
        strings: Languages.Language.Strings,
        style: Styles.Style,
        otherStationsFeature: Startup.Station.Feature?,
        stations: List<Startup.Station>
    ) {
        this.strings = strings
        this.style = style
        // The feature's title wins; the menu string is used only when the feature or its title is
        // null.
        otherStationsTitle = otherStationsFeature?.title ?: strings.menu_other_stations

        this.stations = TemplateAppCore.getOtherStationsFilteredByState(LoginRepoDelegate.isLoggedIn())

        // The LiveData is kept so that onCleared removes the observer from the same instance;
        // observeForever also delivers its current value right away if one is set, which
        // recomputes stations again.
        loggedIn = LoginRepoDelegate.loggedInObs.apply {
            observeForever(loggedInObserver)
        }
    }
    //endregion

    //region // LIFECYCLE / OBSERVERS / BINDERS / LISTENERS
    override fun onCleared() {
        super.onCleared()
        loggedIn?.removeObserver(loggedInObserver)
    }
    //endregion

    //region // INTERFACE IMPLEMENTATIONS
    // Station Selection Listener Interface
    override fun onStationSelected(
        stationItem: Startup.Station,
        activityHandler: ActivityHandler?
    ) {
        view?.onStationSelected(stationItem, activityHandler)
    }
    //endregion
}
