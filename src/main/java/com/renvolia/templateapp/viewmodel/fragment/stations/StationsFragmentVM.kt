/*
 * Gives the station list screen a LiveData list of stations that follows the user's login state.
 * init records the page indexer and announces the STATIONS page. It then loads the list from
 * search results or from the core's other stations, subscribes forever to login changes so the
 * list reloads, and binds the view last. The list callback hands over a disposer that is disposed
 * when the view clears, and turns a selection into a STATION_CHANGE page request. onCleared
 * unsubscribes from login changes.
 */
package com.renvolia.templateapp.viewmodel.fragment.stations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import disposable.Disposable

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.utils.PageIndexer.Page
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.view.StationListCallback

import base.BaseViewModel2

class StationsFragmentVM : BaseViewModel2<StationsFragmentVM.View2>() {

    interface View2 : BaseViewModel2.BaseView {
        override fun bindData(vm: ViewModel)
    }

    private var pageIndexer: PageIndexer? = null
    private var disposer: Disposable? = null
    var stations: MutableLiveData<List<Station>>? = null
    private var loggedInLiveData: MutableLiveData<Boolean>? = null

    private lateinit var loggedInObserver: Observer<Boolean>

    lateinit var style: Styles.Style

    /**
     * Chooses the source by the active see-all feature and filters by the login state read at call
     * time, not by any value passed in.
     */
    private fun loadStations(): List<Station> =
        if (SearchRepo.seeAllFeature == SearchRepo.SearchFeature.STATIONS) {
            SearchRepo.getStationsListFilteredByState(LoginRepoDelegate.isLoggedIn())
        } else {
            TemplateAppCore.getOtherStationsFilteredByState(LoginRepoDelegate.isLoggedIn())
        }

    /**
     * Ignores the loggedIn argument and reloads through loadStations, which asks LoginRepoDelegate
     * again.
     */
    private fun onLoggedInChanged(vm: StationsFragmentVM, loggedIn: Boolean) {
        // Sets a new value on the existing LiveData so views already observing it get the new list.
        vm.stations?.value = loadStations()
    }

    fun init(pageIndexer: PageIndexer? = null) {
        this.pageIndexer = pageIndexer
        // Passes the first STATIONS feature of the current station, or null when it has none.
        pageIndexer?.setPageAndNotifyListeners(
            Page.STATIONS,
            TemplateAppCore.getCurrentStationFeaturesByType(FeatureType.STATIONS).firstOrNull()
        )
        // Filled before the observer is attached, so the first login callback has a LiveData to
        // update.
        this.stations = MutableLiveData(loadStations())

        val vm = this
        // Kept in a field so onCleared can remove this exact instance.
        loggedInObserver = Observer<Boolean> { vm.onLoggedInChanged(vm, it) }
        loggedInLiveData = LoginRepoDelegate.loggedInObs
        // observeForever is not tied to any lifecycle; if loggedInObs already holds a value, it is
        // delivered at once and the list reloads immediately.
        loggedInLiveData?.observeForever(loggedInObserver)

        // Runs last so the view binds to a populated stations list.
        this.view?.bindData(this)
    }

    override fun onCleared() {
        super.onCleared()
        pageIndexer = null
        // If init never ran, loggedInLiveData is null and the safe call skips the argument, so the
        // uninitialised lateinit observer is never read.
        loggedInLiveData?.removeObserver(loggedInObserver)
        // Dropped only with the ViewModel so a rebound view still gets the callback.
        stationsListCallback = null
    }

    override fun onViewCleared() {
        super.onViewCleared()
        // The ViewModel outlives its view, so list work tied to the view is disposed here rather
        // than in onCleared.
        disposer?.dispose()
    }

    //////////////////////////////////////
    // station list
    //////////////////////////////////////
    var stationsListCallback: StationListCallback? = object : StationListCallback {
        override fun acquire(disposer: Disposable) {
            this@StationsFragmentVM.disposer = disposer
        }

        override fun onStationSelected(station: Station, activityHandler: ActivityHandler?) {
            // Does nothing when no indexer was given to init, or after onCleared has nulled it.
            pageIndexer?.showPageFor(
                page = Page.STATION_CHANGE,
                stationId = station.stationId,
                activityHandler = activityHandler
            )
        }
    }

}
