/*
 * A view-model for one YouTube feed entry that keeps the entry, its feed and feature, and exposes
 * contentLocked for the UI. init works out the first lock value from the current login state, then
 * subscribes to the login LiveData so later login or logout changes recompute it. onCleared
 * removes that subscription, since observeForever is not tied to any lifecycle.
 */
package com.renvolia.templateapp.viewmodel.adapter.youtube

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import feed.FeedItem as YouTubeFeedItem

import app.theme.PrimaryColor

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.login.LoginRepoDelegate

import mvvm.AIMBaseViewModel

class YouTubeItemVM : AIMBaseViewModel<Any>() {

    // -----------------------------------------------
    // region < INIT >
    // -----------------------------------------------

    private val loggedInObserver = Observer<Boolean> { onLoginStateChanged(it) }
    /**
     * Held so that onCleared unsubscribes from the same LiveData that init subscribed to.
     */
    private var loggedInObs: MutableLiveData<Boolean>? = null

    // endregion < INIT >


    // -----------------------------------------------
    // region < VARS >
    // -----------------------------------------------

    var contentLocked = MutableLiveData<Boolean>()
    var theme: Startup.LayoutType? = null
    var item: YouTubeFeedItem? = null
    var feed: Startup.Station.Feed? = null
    var date: String? = null
    lateinit var primaryColor: PrimaryColor
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    private var feature: Startup.Station.Feature? = null

    // endregion < VARS >


    // -----------------------------------------------
    // region < FUNCS >
    // -----------------------------------------------

    private fun onLoginStateChanged(isLoggedIn: Boolean) {
        // If feature is still null, the current value is written back unchanged.
        // MutableLiveData.value must be set on the main thread, so login changes have to be posted
        // there.
        contentLocked.value = feature?.shouldLockForLoginState(isLoggedIn) ?: contentLocked.value
    }

    fun init(theme: Startup.LayoutType, youTubeItem: YouTubeItem) {
        this.theme = theme
        item = youTubeItem.item
        feed = youTubeItem.feed
        feature = youTubeItem.feature
        // Sets the lock at once so the UI has a value before any login update arrives.
        contentLocked.value = youTubeItem.feature.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn())
        loggedInObs = LoginRepoDelegate.loggedInObs
        // observeForever also sends the LiveData's current value right away if one has been set,
        // so contentLocked may be recomputed straight after this line.
        loggedInObs?.observeForever(loggedInObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the login LiveData would keep a reference to this view-model after it is
        // cleared.
        loggedInObs?.removeObserver(loggedInObserver)
    }

    // endregion < FUNCS >

}
