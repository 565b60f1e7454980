/*
 * Turns the current station's features, style and login state into observable drawer state:
 * colors, icons, a bottom fade gradient, menu items and whether to show the station switcher.
 * After init has read style and strings, it builds the menu, sets up the LorraTecVM child and
 * subscribes to alarm and login changes. A login change rebuilds both the menu and the switcher,
 * and alarm callbacks flip the alarm item's secondary icon. Menu taps go through
 * drawerMenuCallback to pageIndexer, and station picks from the child are passed on to the view.
 * Clearing disposes the menu disposer and drops the subscriptions.
 */
package com.renvolia.templateapp.viewmodel.view

import android.graphics.Color.BLACK
import android.graphics.Color.TRANSPARENT
import android.graphics.Color.WHITE
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import alarm.AlarmListener
import alarm.AlarmModel
import disposable.Disposable
import com.renvolia.framework.alarm.Alarm
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.styles.Styles.StyleType
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.utils.HomePageIndexer
import com.renvolia.templateapp.utils.PageIndexer.Page
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.view.MenuDisposableView
import icons.AlarmDisabledIcon
import icons.AlarmEnabledIcon
import icons.FeatureIcon
import icons.SettingsIcon
import icons.StationLogo
import app.feature.card.MenuItem
import base.BaseViewModel2
import numbers.isGreaterThan
import store.AlarmStore
import app.theme.PrimaryColor

/**
 * Implements LorraTecVM.View2 so the child switcher VM can report station picks back through
 * onStationSelected.
 */
class DrawerVM : BaseViewModel2<DrawerVM.DrawerView>(), LorraTecVM.View2, AlarmListener {

    interface DrawerView : BaseViewModel2.View {
        override fun bindData(owner: ViewModel)

        /**
         * DATA BINDING RELAY METHODS
         */
        fun bindData(vm: DrawerVM) = Unit

        /**
         * VIEW INTERACTIONS
         */
        fun dismissDrawer()

        /**
         * Receives station picks that the child VM forwards through this view model.
         */
        fun onStationSelected(stationItem: Station, activity: ActivityHandler?)
    }

    /**
     * The menu items and the station switcher are both recomputed on login changes.
     */
    private fun onLoginStateChanged(isLoggedIn: Boolean) {
        // The isLoggedIn argument is not used, because both calls read
        // LoginRepoDelegate.isLoggedIn() themselves.
        buildMenuItems()
        updateLorraTec(strings, style)
    }

    var theme: LayoutType? = null

    var drawerBackgroundColor: String? = null
    var drawerHeaderBackgroundColor: String? = null
    var menuLogoUrl: String? = null
    var menuLogoResId: Int? = null
    var menuIconColor: Int? = null
    var drawerBottomFadeGradient: IntArray? = null

    var menuSettingsIconResId: Int? = null
    var menuSettingsIconUrl: String? = null
    var menuAlarmDisabledIconResId: Int? = null
    var menuAlarmDisabledIconUrl: String? = null
    var menuAlarmEnabledIconResId: Int? = null
    var menuAlarmEnabledIconUrl: String? = null

    lateinit var primaryColor: PrimaryColor
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    var pageIndexer: HomePageIndexer? = null

    /**
     * Holds the same LiveData instance the observer was added to, so onCleared removes it from
     * that instance. While this is null, the safe call in onCleared skips removeObserver, so the
     * lateinit observer is never read before init.
     */
    private var loggedInLiveData: MutableLiveData<Boolean>? = null
    private lateinit var loggedInObserver: Observer<Boolean>

    /**
     * The alarm item from the latest build, kept so the alarm callbacks can update its
     * showSecondary.
     */
    private var alarmMenuItem: MenuItem? = null
    val alarmEnabled = MutableLiveData<Boolean>()
    val alarmVisible = MutableLiveData<Boolean>()

    var maskMenuIcons = true
    /**
     * Starts true and is recomputed by updateLorraTec.
     */
    var showLorraTec = MutableLiveData<Boolean>(true)
    val lorraTecVM by ChildAIMViewModelLazy(this, LorraTecVM::class)

    val drawerMenuItems = MutableLiveData<ArrayList<MenuItem>>()

    private fun buildMenuItems() {
        // STATIONS and MGS features, features with no type and features with showOnMenu off are
        // skipped. For example, [ALARM on menu, STATIONS, WEB off menu] yields one item.
        val items = TemplateAppCore.currentStationFeatures.toMutableList()
        val menuItems = arrayListOf<MenuItem>()
        items.forEach { feature ->
            if (feature.type != null && feature.showOnMenu && feature.type != FeatureType.STATIONS && feature.type != FeatureType.MGS) {
                // The alarm item shows the disabled icon first and the enabled one as secondary,
                // seeded from the stored alarm's state.
                val item = if (feature.type == FeatureType.ALARM) {
                    val alarm = AlarmStore.alarm
                    MenuItem(
                        featureId = feature.id,
                        feature = feature,
                        title = feature.title,
                        iconUrl = feature.menuAlarmDisabledIconUrl,
                        iconResId = AlarmDisabledIcon().resourceId,
                        secondaryIconUrl = feature.menuAlarmEnabledIconUrl,
                        secondaryIconResId = AlarmEnabledIcon().resourceId,
                        showSecondary = MutableLiveData<Boolean>(alarm.isEnabled)
                    )
                        .also { m -> alarmMenuItem = m }
                } else MenuItem(
                    featureId = feature.id,
                    feature = feature,
                    title = feature.title,
                    iconUrl = feature.menuImageUrl,
                    iconResId = feature.id?.let { FeatureIcon(it).resourceId }
                )

                // In apps with login, features that should not show while logged out are dropped.
                // The current login state is passed here.
                if (TemplateAppCore.hasLogin() && !feature.shouldShowForLoginState(isLoggedIn = LoginRepoDelegate.isLoggedIn()))
                    // Acts like continue and moves on to the next feature.
                    return@forEach

                menuItems.add(item)
            }
        }

        // Replaces the whole list at once, and setting value must happen on the main thread.
        drawerMenuItems.value = menuItems
    }

    private fun updateLorraTec(strings: Languages.Language.Strings, style: Styles.Style) {
        val stationsFeatures = TemplateAppCore.getCurrentStationFeaturesByType(featureType = FeatureType.STATIONS)
        val stationsFeature = stationsFeatures.firstOrNull()

        // The switcher shows unless a STATIONS feature exists with showOnMenu false, and only if
        // some other station passes the login filter. With no STATIONS feature, null != false is
        // true, so only the other stations decide.
        showLorraTec.value =
            (stationsFeature?.showOnMenu != false) && TemplateAppCore.getOtherStationsFilteredByState(
                isLoggedIn = LoginRepoDelegate.isLoggedIn()
            ).isNotEmpty()

        if (showLorraTec.value == true) {
            // The view is set before init so the child can call back while it initialises.
            lorraTecVM.setView(this)
            lorraTecVM.init(strings, style, stationsFeature, TemplateAppCore.stations)
        }
    }

    /**
     * Requires style and strings to be set first, since they are lateinit and read here and in
     * updateLorraTec. Registers an alarm listener and a login observer that are removed
     * again on clearing.
     */
    fun init(theme: LayoutType?, pageIndexer: HomePageIndexer) {
        this.theme = theme
        this.pageIndexer = pageIndexer

        maskMenuIcons = TemplateAppCore.maskMenuIcons()
        menuIconColor = style.menuIconColor?.toColor()
        menuSettingsIconUrl = TemplateAppCore.menuSettingsIconUrl
        menuSettingsIconResId = SettingsIcon().resourceId
        menuAlarmEnabledIconUrl = TemplateAppCore.menuAlarmEnabledIconUrl
        menuAlarmEnabledIconResId = AlarmEnabledIcon().resourceId
        menuAlarmDisabledIconUrl = TemplateAppCore.menuAlarmDisabledIconUrl
        menuAlarmDisabledIconResId = AlarmDisabledIcon().resourceId

        // A dark style or THEME_ONE uses the primary background. For a light style under another
        // theme, the drawer gets the secondary color and the header the primary one.
        drawerBackgroundColor =
            if (style.type == StyleType.DARK || theme == LayoutType.THEME_ONE)
                style.primaryBackgroundColor
            else style.secondaryBackgroundColor
        // THEME_ONE gives the header no color of its own. Otherwise the header takes whichever
        // background the drawer did not.
        drawerHeaderBackgroundColor =
            if (theme == LayoutType.THEME_ONE) null
            else if (style.type == StyleType.DARK) style.secondaryBackgroundColor
            else style.primaryBackgroundColor

        menuLogoUrl = TemplateAppCore.currentStationHeaderLogo
        menuLogoResId = TemplateAppCore.currentStation?.stationId?.let { StationLogo(it).resourceId }

        // Four ARGB stops rising in alpha toward opaque. The light list starts at 0xFFFFFF, which
        // has zero alpha. 0x90000000 is above Int.MAX_VALUE, so it is a Long and needs toInt.
        drawerBottomFadeGradient = if (style.type == StyleType.DARK)
            intArrayOf(TRANSPARENT, 0x45000000, 0x90000000.toInt(), BLACK)
        else intArrayOf(0xFFFFFF, 0x55FFFFFF, 0xAAFFFFFF.toInt(), WHITE)

        alarmEnabled.value = AlarmStore.alarm.isEnabled
        // True only when the current station has no ALARM feature.
        alarmVisible.value = TemplateAppCore.getCurrentStationFeaturesByType(featureType = FeatureType.ALARM).firstOrNull() == null

        // Removed again in both onViewCleared and onCleared.
        Alarm.addAlarmListener(this)

        buildMenuItems()

        updateLorraTec(strings, style)

        // observeForever is not tied to a lifecycle, so the observer must be removed by hand. If
        // the LiveData already holds a value, it is delivered at once and triggers a rebuild.
        loggedInObserver = Observer { isLoggedIn -> onLoginStateChanged(isLoggedIn) }
        val loggedInObs = LoginRepoDelegate.loggedInObs
        loggedInObs.observeForever(loggedInObserver)
        loggedInLiveData = loggedInObs

    }

    /**
     * ALARM LISTENER
     */
    override fun onAlarmCanceled(canceledAlarm: AlarmModel) {
        // Uses the canceled model's own isEnabled flag and does not force it to false.
        alarmEnabled.value = canceledAlarm.isEnabled
        alarmMenuItem?.showSecondary?.value = canceledAlarm.isEnabled
    }

    override fun onAlarmUpdated(alarm: AlarmModel) {
        alarmEnabled.value = alarm.isEnabled
        alarmMenuItem?.showSecondary?.value = alarm.isEnabled
    }

    fun onBackSelected() {
        view?.dismissDrawer()
    }

    /**
     * MENU CALLBACK
     */
    private var disposer: Disposable? = null
    /**
     * The menu view hands over a Disposable through acquire, and it is disposed when the view or
     * the VM is cleared.
     */
    var drawerMenuCallback: MenuDisposableView = object : MenuDisposableView {
        override fun acquire(disposer: Disposable) {
            this@DrawerVM.disposer = disposer
        }

        override fun onMenuItemSelected(menuItem: MenuItem) {
            // Features with several web links open the web detail page instead of the feature itself
            if (menuItem.feature.type == FeatureType.WEB &&
                menuItem.featureId
                    ?.let { TemplateAppCore.getCurrentStationWebLinksForFeature(it) }
                    ?.size.isGreaterThan(1)
            ) pageIndexer?.showPageFor(Page.WEB_DETAIL, menuItem.feature, null, null)
            else pageIndexer?.showPageFor(null, menuItem.feature, null, null)
        }
    }

    /**
     * SUB VIEW MODELS
     */

    override fun onStationSelected(stationItem: Station, activity: ActivityHandler?) {
        view?.onStationSelected(stationItem, activity)
    }

    /**
     * Disposes the menu disposer and removes both the alarm listener and the login observer.
     */
    override fun onCleared() {
        super.onCleared()

        disposer?.dispose()
        disposer = null

        Alarm.removeAlarmListener(this)

        loggedInLiveData?.removeObserver(loggedInObserver)
        loggedInLiveData = null
    }

    /**
     * Only the disposer and the alarm listener go here, while the login observer stays until
     * onCleared.
     */
    override fun onViewCleared() {
        super.onViewCleared()

        disposer?.dispose()
        disposer = null

        Alarm.removeAlarmListener(this)
    }

    /**
     * Passes a bare Feature with only its type set, which is enough for pageIndexer to route to
     * alarm settings.
     */
    fun showAlarmSettings() {
        pageIndexer?.showPageFor(
            feature = Feature().apply { type = FeatureType.ALARM }
        )
    }

    /**
     * Uses the same bare-Feature approach with the SETTINGS type.
     */
    fun showSettings() {
        pageIndexer?.showPageFor(
            feature = Feature().apply { type = FeatureType.SETTINGS }
        )
    }

}
