/*
 * Backs one web link item in the home content belt. It holds the link, its feature and layout
 * theme, exposes whether the content is locked for the current login state, and forwards taps to
 * the bound view. init must run first: it computes the lock flag once from
 * LoginRepoDelegate.isLoggedIn(), then registers a forever observer on the shared login LiveData
 * so the flag follows later login changes. onCleared removes that observer, because observeForever
 * is not tied to any lifecycle.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.web

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.theme.PrimaryColor
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import base.BaseViewModel2

class WebItemVM : BaseViewModel2<WebItemVM.WebItemView>() {

    // Base
    interface WebItemView : BaseViewModel2.BaseView {
        override fun bindData(vmOwner: ViewModel)

        fun bindData(vm: WebItemVM) {}

        fun onItemSelected(link: Startup.Station.Link)
    }

    // Properties
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor
    var contentLocked = MutableLiveData<Boolean>()
    var link: Startup.Station.Link? = null

    var theme: Startup.LayoutType? = null

    private var feature: Startup.Station.Feature? = null

    // init
    fun init(
        theme: Startup.LayoutType,
        link: Startup.Station.Link,
        feature: Startup.Station.Feature
    ) {
        // Style and strings must already be set, reading them otherwise throws
        this.style = style
        this.strings = this.strings

        this.theme = theme
        this.link = link
        this.feature = feature

        // Seeds the flag synchronously so the view has a value before the first observer callback
        // arrives.
        contentLocked.value = feature.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn())
        contentLockSource = LoginRepoDelegate.loggedInObs.apply { observeForever(lockObserver) }
    }

    // Login State
    private val lockObserver = Observer<Boolean> { state ->
        updateLockState(this, state)
    }

    private var contentLockSource: MutableLiveData<Boolean>? = null

    private fun updateLockState(vm: WebItemVM, state: Boolean) {
        // If feature is null, the current value is written back unchanged.
        vm.contentLocked.value = feature?.shouldLockForLoginState(state) ?: vm.contentLocked.value
    }

    // Lifecycle
    override fun onCleared() {
        super.onCleared()
        // Null-safe because init may never have run, in which case nothing was registered.
        contentLockSource?.removeObserver(lockObserver)
    }

    // View Listeners
    fun onItemSelected() {
        // The view hears nothing while link is null, which is the case before init.
        link?.let { link ->
            view?.onItemSelected(link)
        }
    }

}
