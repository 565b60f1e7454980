/*
 * View model behind a settings screen. init reads app configuration, notification state and login
 * state into LiveData flags and titles, then hands itself to the view through bindData. The click
 * and toggle handlers write settings back, ask the page indexer to show sub-pages, or run login,
 * logout and account deletion, which can restart the app or switch station through View. strings
 * must be assigned before init, because init builds the default-station title from it, and player
 * must be set before any login-state or station-switch path runs. Observers attached in init and
 * onLoginLogoutClick are detached in onCleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.settings

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.renvolia.framework.base.authentication.AIMAuthDeleteUserResponse
import com.renvolia.framework.base.authentication.AuthenticationOperationCanceled
import com.renvolia.framework.base.consent.AIMConsentEvent
import com.renvolia.framework.player.Player
import com.renvolia.framework.base.player.PlaybackStateUtils
import com.renvolia.framework.debug.Debug
import com.renvolia.templateapp.App
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup.CMPType
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LoginFeatureVisibility
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.contextualrating.ContextualRating
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.model.login.NineSSOLoginRepo
import com.renvolia.templateapp.model.notification.NotificationRepo
import com.renvolia.templateapp.utils.PageIndexer
import consent.ConsentManager
import app.theme.PrimaryColor
import prefs.UserPrefs
import cmp.ConsentState
import logging.Logger
import base.BaseViewModel2
import di.CmpRepoDelegate
import cleanup.DataCleaner

/**
 * Every View callback goes through the nullable view, so a call made while no view is attached is
 * silently skipped.
 */
class SettingsFragmentVM : BaseViewModel2<SettingsFragmentVM.View>() {

    companion object {
        /**
         * init compares this against the running app's package name to decide whether the extra
         * full-logout entry is shown.
         */
        const val AIM_RADIO_PKG_NAME = "com.renvolia.aimradio"
    }

    interface View : BaseViewModel2.BaseView {
        override fun bindData(viewModel: ViewModel)
        /**
         * onResult gets the user's choice, and only true leads to the delete request.
         */
        fun deleteAreYouSure(title: String, text: String, ok: String, cancel: String, onResult: (Boolean) -> Unit)
        fun toast(str: String)
        fun restartApp()
        fun switchStation(stationId: String, autoplay: Boolean)
        fun showPushNotificationToken(token: String)
    }

    val autoPlayState = MutableLiveData<Boolean>()
    val useHQState = MutableLiveData<Boolean>()
    val notifEnabledState = MutableLiveData<Boolean>()
    val notificationsVisible = MutableLiveData<Boolean>()
    val areasVisible = MutableLiveData<Boolean>()
    val categoriesVisible = MutableLiveData<Boolean>()
    val privacyVisible = MutableLiveData<Boolean>()
    val termsVisible = MutableLiveData<Boolean>()
    val loginLogoutVisible = MutableLiveData<Boolean>()
    val deleteAccountVisible = MutableLiveData<Boolean>()
    val logoutAimRadioVisible = MutableLiveData<Boolean>()
    val defaultStationVisible = MutableLiveData<Boolean>()
    val cmpPreferencesVisible = MutableLiveData<Boolean>()
    /**
     * These are var because init replaces isLoggedIn with the chosen login repo's LiveData, so
     * observers must be attached after init to reach that instance.
     */
    var hqStreamSettingsVisible = MutableLiveData<Boolean>()
    var userProfileVisible = MutableLiveData<Boolean>()
    var isLoggedIn = MutableLiveData<Boolean>()
    /**
     * Starts as a do-nothing observer so that removeObserver in onCleared and on the first click
     * always has a valid object to remove.
     */
    var loggedInObserver: Observer<Boolean> = Observer { noOp(it) }
    var loading = MutableLiveData<Boolean>()
    val areasTitle = MutableLiveData<String>()
    val categoriesTitle = MutableLiveData<String>()
    val defaultStationTitle = MutableLiveData<String>()

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    /**
     * Set to true when logging out on a login-gated station starts a new login, and reset to false
     * by switchToDefaultStation.
     */
    var isLoginRequiredForCurrentStation = false
    lateinit var player: Player
    lateinit var primaryColor: PrimaryColor

    var cmpRepo: ConsentManager by CmpRepoDelegate()

    private var pageIndexer: PageIndexer? = null

    private val stationObserver = Observer<Station> { onDefaultStationChanged(it) }

    /**
     * The title is rebuilt from UserPrefs rather than from the passed station.
     */
    private fun onDefaultStationChanged(station: Station) {
        updateDefaultStationTitle()
    }

    /**
     * Undoes the default-station registration from init and the forever-observer from
     * onLoginLogoutClick, neither of which is tied to a lifecycle owner.
     */
    override fun onCleared() {
        super.onCleared()
        UserPrefs.stopObservingDefaultStation(stationObserver)
        isLoggedIn.removeObserver(loggedInObserver)
    }

    private fun noOp(b: Boolean): Unit {}

    /**
     * observeForever also delivers the current value on attach, so this runs right after each
     * click as well as on later changes. For example, if the user is logged in on a
     * WHEN_LOGGED_OUT station, it switches to the first other station that is not WHEN_LOGGED_OUT
     * and keeps the current play state. If no such station exists, nothing happens.
     */
    private fun onLoggedInStateChanged(loggedIn: Boolean) {
        val station = TemplateAppCore.getCurrentStation()
        if (loggedIn) {
            if (station?.loginStationVisibility == LoginFeatureVisibility.WHEN_LOGGED_OUT) {
                TemplateAppCore.otherStations.firstOrNull {
                    it.loginStationVisibility != LoginFeatureVisibility.WHEN_LOGGED_OUT
                }?.stationId?.let { view?.switchStation(it, PlaybackStateUtils.isPlaying(player.playbackState)) }
            }
        } else { // logged out
            // After logout on a LOCKED or WHEN_LOGGED_IN station, the user is sent straight back
            // to login.
            if (station?.loginStationVisibility == LoginFeatureVisibility.LOCKED
                || station?.loginStationVisibility == LoginFeatureVisibility.WHEN_LOGGED_IN
            ) {
                isLoginRequiredForCurrentStation = true
                login()
            }
        }
    }

    private fun login() {
        LoginRepoDelegate.startLoginProcess(false)
    }

    fun init(pageIndexer: PageIndexer?) {
        // The indexer is stored first because every navigation handler below reads it.
        this.pageIndexer = pageIndexer
        pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.SETTINGS)
        logoutAimRadioVisible.value = App.instance?.context?.packageName == AIM_RADIO_PKG_NAME
        loginLogoutVisible.value = TemplateAppCore.hasNineGroupSSOLogin() || TemplateAppCore.hasLogin()
        // Both values are read once here, so a later login or logout does not update them until
        // init runs again.
        deleteAccountVisible.value = TemplateAppCore.hasLogin() && LoginRepoDelegate.isLoggedIn()
        areasVisible.value = TemplateAppCore.hasAreas()
        areasTitle.value = TemplateAppCore.getAreaConfig()?.title
        // The == true checks turn a missing config or a null topic list into hidden.
        categoriesVisible.value = (TemplateAppCore.getPushNotificationConfig()?.displayPushTopicsScreen == true)
                && (NotificationRepo.getNotificationCategoryTopics()?.isNotEmpty() == true)
        categoriesTitle.value = TemplateAppCore.getPushNotificationConfig()?.pushTopicsScreenTitle
        // Nine group SSO takes precedence when both login kinds are configured.
        isLoggedIn = if (TemplateAppCore.hasNineGroupSSOLogin()) NineSSOLoginRepo.loggedInObs else LoginRepoDelegate.loggedInObs

        hqStreamSettingsVisible.value = TemplateAppCore.isHqStreamSettingsEnabled()
        useHQState.value = TemplateAppCore.shouldUseHQStreamOnMobile()
        autoPlayState.value = TemplateAppCore.shouldAutoPlayOnStartup()
        notificationsVisible.value = NotificationRepo.hasPushNotifications()
        notifEnabledState.value = NotificationRepo.arePushNotificationsEnabled()
        // Both the user-choice flag and launching on the primary station must be true for the
        // entry to show.
        defaultStationVisible.value =
            TemplateAppCore.userCanSelectDefaultStation() && TemplateAppCore.launchOnPrimaryStation()
        updateDefaultStationTitle()
        // Registered only after the title is set, so later default-station changes keep it
        // current.
        UserPrefs.startObservingDefaultStation(stationObserver)
        val cmp = TemplateAppCore.getCMP()
        // Shown only for these two CMP types, and only if consent was already INITIALISED when
        // init ran.
        cmpPreferencesVisible.value =
            cmp != null
                    && (cmp.type == CMPType.DIDOMI || cmp.type == CMPType.SOURCEPOINT)
                    && (ConsentState.consentInitState == AIMConsentEvent.ConsentInitState.INITIALISED)
        privacyVisible.value = TemplateAppCore.hasPrivacyUrl()
        termsVisible.value = TemplateAppCore.hasTermsUrl()
        // Reads isLoggedIn after its reassignment above, so it reflects the chosen repo; a null
        // value counts as logged out.
        userProfileVisible.value = TemplateAppCore.loginHasProfileUrl() && isLoggedIn.value == true

        // Called last so the view binds to fully populated values.
        view?.bindData(this)
    }

    private fun updateDefaultStationTitle() {
        // With the label "Default station" and a station named "Radio One", this gives "Default
        // station (Radio One)". With no default station it gives "Default station ()".
        defaultStationTitle.value = "%s (%s)".format(
            strings.settings_menu_change_default_station,
            UserPrefs.getDefaultStation()?.name ?: ""
        )
    }

    fun onUseHQStreamSettingChanged(useHQStream: Boolean) {
        TemplateAppCore.setUseHQStreamOnMobile(useHQStream)
    }

    fun onAutoPlaySettingChanged(autoPlay: Boolean) {
        TemplateAppCore.setAutoPlayOnStartup(autoPlay)
    }

    fun onLoginLogoutClick() {
        // A new observer is made on every click and the previous one is removed first, so only one
        // stays attached. That one is removed in onCleared.
        isLoggedIn.removeObserver(loggedInObserver)
        loggedInObserver = Observer<Boolean> { onLoggedInStateChanged(it) }
        isLoggedIn.observeForever(loggedInObserver)
        // The branch uses the state at click time, and the observer above reacts to the change
        // that the login or logout then causes.
        if (isLoggedIn.value == true) {
            if (TemplateAppCore.hasNineGroupSSOLogin()) {
                NineSSOLoginRepo.logout()
                // An SSO logout always restarts the app.
                view?.restartApp()
            } else {
                logoutUser()
            }
        } else {
            login()
        }
    }

    private fun logoutUser() {
        // When the app requires login, logout also stops playback and restarts the app. Otherwise
        // only the session ends, and the login-state observer handles any station change.
        if (TemplateAppCore.isLoginRequired()) {
            LoginRepoDelegate.logout()
            player.stop()
            view?.restartApp()
        } else {
            LoginRepoDelegate.logout()
        }
    }

    fun onNotificationsEnabledChanged(enabled: Boolean) {
        NotificationRepo.setPushNotificationsEnabled(enabled)
    }

    fun onAreasClick() {
        pageIndexer?.showPageFor(PageIndexer.Page.AREA_SETTINGS)
    }

    fun onCategoriesClick() {
        pageIndexer?.showPageFor(PageIndexer.Page.CATEGORY_SETTINGS)
    }

    fun onDefaultStationClick() {
        pageIndexer?.showPageFor(PageIndexer.Page.DEFAULT_STATION_SETTINGS)
    }

    fun onDeleteUserClick() {
        // Null strings become empty, so the dialog is always shown with all four texts.
        view?.apply {
            deleteAreYouSure(
                strings.account_delete_alert_title ?: "",
                strings.account_delete_alert_text ?: "",
                strings.ok ?: "",
                strings.cancel ?: ""
            ) { imSure ->
                if (imSure) {
                    // delete account
                    LoginRepoDelegate.deleteUser { response ->
                        if (response.result != AIMAuthDeleteUserResponse.Result.SUCCESS && response.e is AuthenticationOperationCanceled) {
                            Logger.d(this@SettingsFragmentVM, "Delete user operation canceled")
                        } else {
                            if (response.result != AIMAuthDeleteUserResponse.Result.SUCCESS) {
                                view?.toast(strings.error_deleting_account ?: "")
                            } else {
                                view?.toast(strings.account_deleted ?: "")
                                logoutUser()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If the default station is login-gated, the first other station that is neither LOCKED nor
     * WHEN_LOGGED_IN is used instead. A null default station, or no suitable alternative, leads to
     * no switch at all.
     */
    fun switchToDefaultStation() {
        isLoginRequiredForCurrentStation = false
        val defaultStation = UserPrefs.getDefaultStation()
        if (defaultStation?.loginStationVisibility == LoginFeatureVisibility.LOCKED
            || defaultStation?.loginStationVisibility == LoginFeatureVisibility.WHEN_LOGGED_IN
        ) {
            TemplateAppCore.otherStations.firstOrNull {
                it.loginStationVisibility != LoginFeatureVisibility.LOCKED
                        && it.loginStationVisibility != LoginFeatureVisibility.WHEN_LOGGED_IN
            }?.stationId?.let { view?.switchStation(it, PlaybackStateUtils.isPlaying(player.playbackState)) }
        } else defaultStation?.stationId?.let {
            view?.switchStation(
                it, PlaybackStateUtils.isPlaying(player.playbackState)
            )
        }
    }


    fun onAimRadioLogoutClick() {
        // commit = true writes the cleared settings synchronously, so they are gone before the
        // restart at the end.
        App.instance?.appSettings?.apply { edit(commit = true) { clear() } }
        ContextualRating.clearStoredMetrics()
        TemplateAppCore.clearCurrentStation()
        TemplateAppCore.clearCurrentArea()
        NotificationRepo.apply {
            unsubscribeFromAllTopics()
            clearNotificationSettings()
        }
        DataCleaner().clearDown()
        // Both login kinds are logged out whichever one is configured, and the restart comes only
        // after all stored data is cleared.
        LoginRepoDelegate.logout()
        NineSSOLoginRepo.logout()
        view?.restartApp()
    }

    fun onTermsClick() {
        // A Feature is built here only to carry the page type and title to the web page.
        pageIndexer?.showPageFor(PageIndexer.Page.WEB, Feature().also {
            it.type = FeatureType.TERMS
            it.title = strings.settings_menu_option_terms
        }, webUrl = TemplateAppCore.getTermsUrl())
    }

    fun onPrivacyClick() {
        pageIndexer?.showPageFor(PageIndexer.Page.WEB, Feature().also {
            it.type = FeatureType.PRIVACY
            it.title = strings.settings_menu_option_privacy
        }, webUrl = TemplateAppCore.getPrivacyUrl())
    }

    fun onNotificationsLongClicked(view: android.view.View): Boolean {
        // Only dev and debug builds handle this. Returning false leaves the long click unconsumed.
        if (Debug.getBuildInfo(view.context).buildType != "dev"
            && Debug.getBuildInfo(view.context).buildType != "debug"
        ) {
            return false
        }

        if (NotificationRepo.hasPushNotifications()) {
            // The callback may arrive later, so this.view is re-read then. It means the view
            // model's view, not the clicked view parameter that shadows it.
            NotificationRepo.getFirebaseMessagingToken { token, error ->
                token?.let {
                    this.view?.showPushNotificationToken(it)
                }
                error?.let {
                    Logger.e(this, it)
                }
            }
            // True is returned as soon as the request is made, before any token arrives.
            return true
        }

        return false
    }

    fun onCMPPreferencesClick() {
        pageIndexer?.showPageFor(PageIndexer.Page.CMP_PREFERENCES)
    }

    fun onUserProfileClick() {
        pageIndexer?.showPageFor(PageIndexer.Page.WEB, Feature().also {
            it.type = FeatureType.WEB
            it.title = strings.settings_menu_user_profile
        }, webUrl = TemplateAppCore.getProfileUrl())
    }
}
