/*
 * Drives a station picker: it loads the stations allowed for the current login state, keeps that
 * list in step with login changes, and reacts when the user picks one. A pick is always stored as
 * the user's default; the view then either moves on to the next page, switching the app's station
 * first if it differs, or just closes. init must run first, since it sets the flag that chooses
 * between those paths and registers the login observer that onCleared removes.
 */
package com.renvolia.templateapp.viewmodel.fragment.defaultstationselection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import disposable.Disposable
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.home.contentbelt.ContentBeltRepo
import com.renvolia.templateapp.model.home.hero.HomeHeroRepo
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.view.StationListCallback
import prefs.UserPrefs
import base.BaseViewModel2

class DefaultStationSelectionFragmentVM : BaseViewModel2<DefaultStationSelectionFragmentVM.View2>() {

    private var proceedAfterSelection: Boolean = false // proceed to startup page if true, otherwise "finish" the view

    interface View2 : BaseViewModel2.View {
        fun finish(): Unit
        fun proceedToNextPage(): Unit
        fun loading(isLoading: Boolean)
        override fun bindData(viewModel: ViewModel)
    }

    private var disposable: Disposable? = null

    lateinit var style: Styles.Style

    var stations: MutableList<Startup.Station>? = null
    var loading: MutableLiveData<Boolean> = MutableLiveData()

    private var loggedInSource: MutableLiveData<Boolean>? = null
    /**
     * Read in onCleared only as the argument of a safe call on loggedInSource, which stays null
     * until init runs, so clearing a ViewModel that never ran init does not touch it.
     */
    private lateinit var loggedInObserver: Observer<Boolean>

    fun init(proceedAfterSelection: Boolean) {
        this.proceedAfterSelection = proceedAfterSelection

        val userIsLoggedIn = LoginRepoDelegate.isLoggedIn()
        stations = TemplateAppCore.getStationsFilteredByState(userIsLoggedIn).toMutableList()

        loggedInObserver = Observer { updateStations(this, it) }
        // observeForever ignores lifecycles, so this registration lasts until onCleared removes
        // it.
        loggedInSource = LoginRepoDelegate.loggedInObs.apply { observeForever(loggedInObserver) }
        view?.bindData(this)
    }

    // Refreshes the station list whenever the login state changes.
    private fun updateStations(vm: DefaultStationSelectionFragmentVM, isLoggedIn: Boolean) {
        vm.stations = TemplateAppCore.getStationsFilteredByState(isLoggedIn).toMutableList()
    }

    private fun changeStationThenProceedToNextPage(stationId: String) {
        // This uses the main-thread LiveData setter, so selection handling must run on the main
        // thread.
        loading.value = true
        view?.loading(true)
        // The switch result is ignored; the completion resets the content, search, hero and
        // metadata repos for the new station before the view moves on, so the next page reads the
        // new station's data.
        TemplateAppCore.switchStationTo(stationId) { _ ->
            ContentBeltRepo.init(stationId)
            SearchRepo.init(stationId)
            HomeHeroRepo.onSwitchStation()
            MetaDataRepo.onSwitchStation()
            view?.proceedToNextPage()
        }
    }

    private fun proceedToNextPage() {
        view?.proceedToNextPage()
    }

    private fun finish() {
        view?.finish()
    }

    override fun onCleared() {
        super.onCleared()
        loggedInSource?.removeObserver(loggedInObserver)
        // Dropped only with the ViewModel so a rebound view still gets the callback.
        stationsListCallback = null
    }

    override fun onViewCleared() {
        super.onViewCleared()
        // The disposer comes from the list view through acquire, so its work ends with the view
        // even though the ViewModel may outlive it.
        disposable?.dispose()
    }

    /**
     * Set to null in onCleared, so a view that binds again while the ViewModel lives gets it.
     */
    var stationsListCallback: StationListCallback? = object : StationListCallback {
        override fun acquire(disposer: Disposable) {
            disposable = disposer
        }

        override fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?) {
            // Saved before any branch, so the default changes even when the view only finishes.
            UserPrefs.setUsersDefaultStation(station.stationId)
            val currentStationId = TemplateAppCore.currentStation?.stationId
            val newStationId = station.stationId

            if (newStationId == currentStationId) {
                // User picked the station that is already current, so no switch is needed
                if (proceedAfterSelection) proceedToNextPage() else finish()
            } else {
                if (proceedAfterSelection)
                    // Reached only when the ids differ; a null new id with a non-null current one
                    // skips the switch and proceeds directly, since two null ids take the branch
                    // above.
                    newStationId?.let { changeStationThenProceedToNextPage(it) } ?: proceedToNextPage()
                else finish()
            }
        }
    }
}
