/*
 * Backs one on-demand channel tile: init copies the feed's thumbnail, title and description,
 * counts the channel's on-demand items through ODFeedRepo to build an episode subtitle, and picks
 * a default image resource for the station. It also keeps contentLocked in step with login state,
 * first from the current state and then from a forever-observer on LoginRepoDelegate.loggedInObs
 * that onCleared removes. The view is bound only at the end of init, after every field is filled.
 */
package com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.theme.PrimaryColor
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import resources.ResourceIdResolver as DefaultImage
import base.BaseViewModel2

class ODChannelItemViewVM(
    style: Styles.Style,
    strings: Languages.Language.Strings
) : BaseViewModel2<ODChannelItemViewVM.View2>() {

    /**
     * Events interface between ViewModel and View
     */
    interface View2 : BaseViewModel2.BaseView {

        /**
         * Because init passes this ViewModel's own type, the call there resolves to the more
         * specific bindData overload below, not this one.
         */
        override fun bindData(owner: ViewModel)
        fun bindData(vm: ODChannelItemViewVM) {}
    }

    private var channel: Startup.Station.Feed? = null
    private var feature: Startup.Station.Feature? = null

    var imageUrl: String? = null
    var title: String? = null
    var description: String? = null
    var subTitle: String? = null
    var subTitleVisible: Boolean = false
    private var loggedInObs: MutableLiveData<Boolean>? = null
    var defaultImageRes: Int? = null

    /** Primary color object */
    lateinit var primaryColor: PrimaryColor

    /** Style object */
    var style: Styles.Style = style

    /** Strings object */
    var strings: Languages.Language.Strings = strings

    /**
     * Keeps the previous contentLocked value when no feature has been set yet, so a login change
     * before init leaves the lock untouched.
     */
    private val loginObserver =
        Observer<Boolean> { loggedIn ->
            contentLocked.value = feature?.shouldLockForLoginState(loggedIn) ?: contentLocked.value
        }

    var contentLocked = MutableLiveData<Boolean>()

    fun init(
        feature: Startup.Station.Feature,
        channel: Startup.Station.Feed
    ) {
        this@ODChannelItemViewVM.channel = channel
        this@ODChannelItemViewVM.feature = feature

        imageUrl = channel.thumbnailImageUrl
        title = channel.title
        description = channel.description

        // On demand items
        val featureId = feature.id
        val pageFragUrl = channel.id
        // Both ids are needed for the lookup; if either is null the count falls back to 0.
        val odItems = if (featureId != null && pageFragUrl != null) {
            ODFeedRepo.getODItemsForId(featureId, pageFragUrl)
        } else null
        val len = odItems?.size ?: 0
        // For example, 3 items give "3 " plus the episodes string with the subtitle shown, while 0
        // items still build the text but hide it.
        subTitle = "$len ${strings.podcasts_channel_list_episodes}"
        subTitleVisible = len > 0

        // Login state observer
        contentLocked.value = feature.shouldLockForLoginState(LoginRepoDelegate.isLoggedIn())
        // loginObserver is never null, so this block always runs; the LiveData is kept so
        // onCleared can detach the same observer.
        loginObserver?.let { loginObs ->
            var loggedInObs = LoginRepoDelegate.loggedInObs
            loggedInObs?.observeForever(loginObs)
            this@ODChannelItemViewVM.loggedInObs = loggedInObs
        }

        // Without a current station id or both feature and channel ids, defaultImageRes keeps its
        // previous value, which starts as null.
        TemplateAppCore.currentStation?.stationId?.let { stationId ->
            if (featureId != null && pageFragUrl != null) {
                defaultImageRes = DefaultImage(
                    stationId,
                    featureId,
                    pageFragUrl
                ).resourceId
            }
        }

        getView()?.bindData(this)
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever has no lifecycle owner, so skipping this removal would keep this
        // ViewModel reachable from the login LiveData after it is cleared.
        loggedInObs?.removeObserver(loginObserver)
    }

}
