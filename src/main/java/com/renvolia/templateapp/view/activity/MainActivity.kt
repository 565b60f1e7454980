/*
 * Builds the home once a current station exists. The shell is built once, guarded by shellShown:
 * the toolbar with its search, then the play bar, then the drawer, then the home fragment. Pages
 * are asked for through HomePageIndexer, whose host is this activity. The drawer, the toolbar and
 * the fragment callbacks all end in showPage or in an intent. showPage either puts a fragment into
 * lytContentFrame on the back stack, or starts an activity or a browser instead. Changing station
 * or signing in starts a new MainActivity and finishes this one.
 */
package com.renvolia.templateapp.view.activity

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.webview.ArticleWebViewFragment
import app.downloads.DownloadCache
import app.feature.card.MenuItem
import app.lorratec.LorraTecAdapter
import app.lorratec.StationSelectListener
import app.theme.ViewModelInjector
import app.util.ui.setStatusBarColor
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.framework.player.Player
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.databinding.ViewPlaybarBinding
import com.renvolia.templateapp.utils.HomePageIndexer
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.fragment.actionbottomsheet.ActionBottomSheetFragment
import com.renvolia.templateapp.view.fragment.news.NewsFragment
import com.renvolia.templateapp.view.fragment.news.gallery.GalleryItemCallbacks
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailFragment
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailPagerFragment
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailPagerView
import com.renvolia.templateapp.view.fragment.news.newssearch.NewsSearchFragment
import com.renvolia.templateapp.view.fragment.news.newssearch.PageIndexerHost
import com.renvolia.templateapp.view.fragment.webview.WebViewFragmentListener
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.view.fragment.ondemand.OnDemandFragmentListener
import com.renvolia.templateapp.view.fragment.ondemand.channels.OnDemandChannelsFragment
import com.renvolia.templateapp.view.fragment.ondemand.episodes.OnDemandDownloadsFragment
import com.renvolia.templateapp.view.fragment.ondemand.episodes.OnDemandFragment
import com.renvolia.templateapp.view.fragment.ondemand.forSearch
import com.renvolia.templateapp.view.fragment.ondemand.ondemandsearchresult.OnDemandSearchResultFragment
import download.DownloadManager
import download.DownloadRequest
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.model.login.NineSSOLoginRepo
import com.renvolia.templateapp.view.fragment.settings.SettingsFragment
import com.renvolia.templateapp.view.activity.alarmsettings.AlarmSettingsActivity
import com.renvolia.templateapp.view.fragment.settings.SettingsFragmentListener
import com.renvolia.templateapp.view.fragment.sleeptimer.SleepTimerFragment
import com.renvolia.templateapp.view.fragment.sleeptimer.SleepTimerFragmentListener
import com.renvolia.templateapp.view.fragment.social.SocialFragment
import com.renvolia.templateapp.view.fragment.social.SocialFragmentListener
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.view.fragment.video.VideoFragment
import com.renvolia.templateapp.view.fragment.youtube.PageIndexerProvider
import com.renvolia.templateapp.view.fragment.youtube.YouTubeFragment
import com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager.YouTubeDetailPagerCallback
import com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragment
import com.renvolia.templateapp.view.fragment.youtube.youtubefeed.YouTubeFeedListener
import com.renvolia.templateapp.view.activity.onboarding.AreasActivity
import com.renvolia.templateapp.view.activity.onboarding.CategoriesActivity
import com.renvolia.templateapp.view.activity.onboarding.DefaultStationSelectionActivity
import com.renvolia.templateapp.view.fragment.stations.StationsFragment
import com.renvolia.templateapp.view.fragment.stations.StationsFragmentListener
import com.renvolia.templateapp.view.fragment.favouritetracks.FavouriteTracksFragment
import com.renvolia.templateapp.view.fragment.favouritetracks.FavouriteTracksFragmentListener
import com.renvolia.templateapp.view.fragment.tracks.TracksFragment
import com.renvolia.templateapp.view.fragment.tracks.TracksFragmentListener
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM
import com.renvolia.templateapp.core.analytics.AnalyticsRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.view.fragment.schedule.ScheduleFragment
import com.renvolia.templateapp.view.fragment.schedule.ScheduleHost
import com.renvolia.templateapp.view.fragment.schedule.scheduleday.ScheduleDayHost
import com.renvolia.templateapp.view.fragment.schedule.scheduledetail.ScheduleDetailFragment
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.socialprofile.SocialProfile
import com.renvolia.templateapp.utils.shareTrack
import com.renvolia.templateapp.view.fragment.home.HomeFragment
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.ContentBeltVM
import com.renvolia.framework.mvvvm.view.AIMSearchView
import com.renvolia.framework.mvvvm.view.setText
import com.renvolia.templateapp.view.fragment.home.HomeCallbacks
import com.renvolia.templateapp.view.fragment.search.SearchFragment
import com.renvolia.templateapp.view.fragment.contacts.ContactsCallbacks
import com.renvolia.templateapp.view.fragment.contacts.ContactsFragment
import com.renvolia.templateapp.view.fragment.otherapps.OtherAppsFragment
import com.renvolia.templateapp.view.fragment.recordmessage.RecordMessageFragment
import com.renvolia.templateapp.view.fragment.frequencies.FrequenciesFragment
import com.renvolia.templateapp.view.fragment.webview.WebDetailFragment
import com.renvolia.templateapp.view.fragment.webview.WebViewFragment
import consent.ConsentManager
import contact.WhatsApp
import contact.Email
import contact.Telephone
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.model.home.hero.HomeHeroRepo
import hero.HeroCallback
import logging.Logger
import share.ShareTask

/**
 * The app's start and its home: at first start it asks for consent (on the privacy policy screen),
 * then shows the current station's home shell (toolbar, content frame, play bar and drawer) and opens
 * the pages the drawer and the screens ask for in its content frame.
 */
class MainActivity : AppCompatActivity(), PageIndexer.PageIndex, SleepTimerFragmentListener, SocialFragmentListener, ActivityHandler,
    DrawerVM.DrawerView, HomeToolbarViewVM.View2,
    NewsDetailPagerView, GalleryItemCallbacks, PageIndexerHost, WebViewFragmentListener,
    PageIndexerProvider, YouTubeFeedListener, YouTubeDetailPagerCallback,
    StationsFragmentListener,
    OnDemandFragmentListener,
    TracksFragmentListener, FavouriteTracksFragmentListener,
    ScheduleHost, ScheduleDayHost,
    SettingsFragmentListener,
    ContentBeltVM.View2, HomeCallbacks, HeroCallback,
    ContactsCallbacks, com.renvolia.templateapp.view.fragment.otherapps.PageIndexerListener,
    com.renvolia.templateapp.view.fragment.recordmessage.PageIndexerListener {

    /**
     * These view models are first read inside showShell, after a station exists.
     */
    private val drawerVM: DrawerVM by aimViewModels()
    private val toolbarVM: HomeToolbarViewVM by aimViewModels()
    private val playBarVM: PhoneAndTabletPlayBarVM by aimViewModels()

    /**
     * The station observable can emit again. Without this flag, a second shell would inflate a
     * second play bar and register the page listener twice.
     */
    private var shellShown = false

    /**
     * The factory that every ViewModelProvider on this activity uses by default.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelInjector.factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById in the shell code.
        setContentView(R.layout.activity_main)
        // Registered before any fragment can ask for a page.
        HomePageIndexer.setPageIndex(this)
        // Passing true also reports fragments nested inside other fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(AnalyticsRepo, true)
        ConsentManager.askIfNeeded(this)
        DownloadCache.init(this)
        // The shell waits here until the core has a station; a null emission does nothing.
        TemplateAppCore.currentStationObs.observe(this) { station -> if (station != null && !shellShown) showShell() }
    }

    override fun onDestroy() {
        // A replacement MainActivity, started by onStationSelected or restartApp, may already have
        // set itself as the host. Clearing the host only while it is this activity keeps the new
        // one's host in place.
        if (HomePageIndexer.getPageIndex() == this) HomePageIndexer.setPageIndex(null)
        HomePageIndexer.removePageChangeListener(recordPageListener)
        // Pairs with DownloadCache.init in onCreate.
        DownloadCache.clearDown()
        super.onDestroy()
    }

    private fun showShell() {
        shellShown = true
        val style = TemplateAppCore.currentStationStyle
        // If the style has no primary colour, or it gives no colour, the toolbar and the status
        // bar keep the layout's colours.
        style.primaryColor?.toColor()?.let {
            findViewById<View>(R.id.lytToolbar).setBackgroundColor(it)
            setStatusBarColor(it, false)
        }
        initLogin()
        showToolbar()
        // Passing true adds the play bar into lytPlaybar, which is why the shell must be built
        // only once.
        val playbar = ViewPlaybarBinding.inflate(layoutInflater, findViewById(R.id.lytPlaybar), true)
        // Without a lifecycle owner, the binding's LiveData would not update the views.
        playbar.lifecycleOwner = this
        playBarVM.init(Player, TemplateAppCore.currentStation)
        playbar.viewModel = playBarVM
        drawerVM.setView(this)
        drawerVM.init(TemplateAppCore.currentStationHomeLayout, HomePageIndexer)
        showDrawer()
        // recordPageListener was registered in showToolbar, so this first HOME also hides the
        // send-recording button.
        HomePageIndexer.setPageAndNotifyListeners(PageIndexer.Page.HOME)
        // Set up after the page is recorded, as the base under every later page.
        showHome()
    }

    private fun showToolbar() {
        val logo = findViewById<ImageView>(R.id.imgToolbarLogo)
        val title = findViewById<TextView>(R.id.txtToolbarTitle)
        val live = findViewById<TextView>(R.id.btnLive)
        findViewById<View>(R.id.btnMenu).setOnClickListener { drawer().openDrawer(Gravity.START) }
        toolbarVM.setView(this)
        toolbarVM.init()
        // Uses the logo URL when there is one, otherwise the bundled resource.
        Glide.with(this).load(toolbarVM.stationLogoUrl ?: toolbarVM.stationLogoResId).into(logo)
        toolbarVM.showStationLogo.observe(this) { logo.visibility = if (it) View.VISIBLE else View.GONE }
        toolbarVM.showTitle.observe(this) { title.visibility = if (it) View.VISIBLE else View.GONE }
        toolbarVM.tbViewVM.title.observe(this) { title.text = it }
        val liveIndicator = toolbarVM.tbViewVM.liveIndicatorViewModel
        liveIndicator.visible.observe(this) { live.visibility = if (it) View.VISIBLE else View.GONE }
        live.setOnClickListener { liveIndicator.switchToLive() }
        val downloads = findViewById<View>(R.id.btnDownloads)
        // Only true shows the button; null hides it.
        toolbarVM.tbViewVM.showDownloadsActionButton.observe(this) { downloads.visibility = if (it == true) View.VISIBLE else View.GONE }
        downloads.setOnClickListener { toolbarVM.tbViewVM.onDownloadsActionButtonClicked() }
        findViewById<View>(R.id.btnSendRecording).setOnClickListener { toolbarVM.tbViewVM.onSendRecordingActionButtonClicked() }
        // Removed again in onDestroy.
        HomePageIndexer.addPageChangeListener(recordPageListener)
        showToolbarSearch()
    }

    /**
     * DRAWER
     */
    override fun bindData(owner: ViewModel) = Unit

    private fun drawer() = findViewById<DrawerLayout>(R.id.lytDrawer)

    /** Fills the drawer from its view model: the other stations, the station's features, alarm and settings. */
    private fun showDrawer() {
        val vm = drawerVM
        // The dark style gets white text; every other style gets the fixed colour parsed here.
        val textColor = if (vm.style.type == Styles.StyleType.DARK) Color.WHITE else Color.parseColor("#212121")
        vm.drawerBackgroundColor?.toColor()?.let { findViewById<View>(R.id.lytDrawerPanel).setBackgroundColor(it) }
        Glide.with(this).load(vm.menuLogoUrl ?: vm.menuLogoResId).into(findViewById<ImageView>(R.id.imgDrawerLogo))
        val otherStations = findViewById<TextView>(R.id.txtOtherStations)
        val stations = findViewById<RecyclerView>(R.id.rvStations)
        // Read once when the drawer is built; later changes to it are not observed.
        val showStations = vm.showLorraTec.value == true
        otherStations.visibility = if (showStations) View.VISIBLE else View.GONE
        stations.visibility = otherStations.visibility
        if (showStations) {
            otherStations.text = vm.lorraTecVM.otherStationsTitle
            otherStations.setTextColor(textColor)
            // the stations feature: its title opens the list of the other stations
            otherStations.setOnClickListener { onDrawerEntry { HomePageIndexer.showPageFor(PageIndexer.Page.STATIONS,
                TemplateAppCore.getCurrentStationFeaturesByType(Startup.FeatureType.STATIONS).firstOrNull()) } }
            stations.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            stations.adapter = LorraTecAdapter(this, this, vm.lorraTecVM.stations.orEmpty(),
                StationSelectListener { station, handler -> vm.lorraTecVM.onStationSelected(station, handler) })
        }
        val items = findViewById<LinearLayout>(R.id.lytMenuItems)
        // Clears earlier entries so that building the drawer again does not duplicate them.
        items.removeAllViews()
        // The list is read once, but each entry observes showSecondary and switches between its
        // two icons.
        vm.drawerMenuItems.value.orEmpty().forEach { item ->
            val entry = layoutInflater.inflate(R.layout.drawer_menu_item, items, false) as TextView
            showDrawerEntry(entry, item.title, textColor, item.iconResId)
            item.showSecondary.observe(this) { active ->
                showDrawerEntry(entry, item.title, textColor, if (active == true) item.secondaryIconResId else item.iconResId)
            }
            entry.setOnClickListener { onDrawerEntry { vm.drawerMenuCallback.onMenuItemSelected(item) } }
            items.addView(entry)
        }
        val alarm = findViewById<TextView>(R.id.btnAlarm)
        vm.alarmEnabled.observe(this) { enabled ->
            showDrawerEntry(alarm, vm.strings.alarm_page_title, textColor,
                if (enabled == true) vm.menuAlarmEnabledIconResId else vm.menuAlarmDisabledIconResId)
        }
        vm.alarmVisible.observe(this) { alarm.visibility = if (it == true) View.VISIBLE else View.GONE }
        alarm.setOnClickListener { onDrawerEntry { vm.showAlarmSettings() } }
        val settings = findViewById<TextView>(R.id.btnSettings)
        showDrawerEntry(settings, vm.strings.settings_page_title, textColor, vm.menuSettingsIconResId)
        settings.setOnClickListener { onDrawerEntry { vm.showSettings() } }
    }

    /**
     * Closes the drawer before the action, so the page opens behind the closing drawer.
     */
    private fun onDrawerEntry(open: () -> Unit) {
        dismissDrawer()
        open()
    }

    /** An entry's text, and the icon the app bundles for it (masked in the menu's colour when the app asks for that). */
    private fun showDrawerEntry(entry: TextView, text: String?, textColor: Int, iconResId: Int?) {
        entry.text = text
        entry.setTextColor(textColor)
        // With no icon id, or no drawable for it, only the text and colour change, and any earlier
        // icon stays.
        val icon = iconResId?.let { getDrawable(it)?.mutate() } ?: return
        // mutate gives this drawable its own state, so the colour filter does not tint other uses
        // of the same icon.
        if (drawerVM.maskMenuIcons) drawerVM.menuIconColor?.let { icon.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
        // 24 dp in pixels: at density 2.0 that is 48 px, and at 2.625 it is 63 px.
        val size = (24 * resources.displayMetrics.density).toInt()
        icon.setBounds(0, 0, size, size)
        // The relative form puts the icon on the start side in either layout direction.
        entry.setCompoundDrawablesRelative(icon, null, null, null)
    }

    override fun dismissDrawer() {
        drawer().closeDrawer(Gravity.START)
    }

    /** Another station is chosen: the home starts again on it, sharing the tile's image with it. */
    override fun onStationSelected(stationItem: Startup.Station, activity: ActivityHandler?) {
        dismissDrawer()
        // A station without an id only closes the drawer.
        val stationId = stationItem.stationId ?: return
        // Switching is asynchronous. If no station comes back, the current home stays as it is.
        TemplateAppCore.switchStationTo(stationId) { station ->
            if (station == null) return@switchStationTo
            // The handler's shared views become the transition's pairs; with no handler there are
            // none.
            val pairs = activity?.getTransitionPairs().orEmpty().toTypedArray()
            startActivity(Intent(this, MainActivity::class.java),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs).toBundle())
            // The new activity builds its own shell; this one must not stay in the task.
            finish()
        }
    }

    /**
     * TOOLBAR
     */
    /** The toolbar's cast (route) button looks for Cast devices and shows while one is present. */
    override fun initMediaRouter() {
        val button = findViewById<MediaRouteButton>(R.id.btnMediaRoute)
        // Player supplies the selector that decides which routes the button lists.
        button.routeSelector = Player.remoteRouteSelector
        toolbarVM.tbViewVM.mediaRouterViewModel.mediaRouterVisible.observe(this) {
            button.visibility = if (it == true) View.VISIBLE else View.GONE
        }
    }

    override fun onBackPressed() {
        // The drawer is handled first, then the fragment back stack, and only then the default
        // behaviour, which leaves the activity.
        when {
            drawer().isDrawerOpen(Gravity.START) -> dismissDrawer()
            supportFragmentManager.backStackEntryCount > 0 -> {
                // Pops synchronously, so the count read next already reflects the pop.
                supportFragmentManager.popBackStackImmediate()
                // The home fragment was added outside the back stack, so an empty stack means it
                // shows again. For example, a count of 1 pops to 0 and HOME is reported.
                if (supportFragmentManager.backStackEntryCount == 0) HomePageIndexer.setPageAndNotifyListeners(PageIndexer.Page.HOME)
            }
            else -> @Suppress("DEPRECATION") super.onBackPressed()
        }
    }

    /** The toolbar's send action shows on the record-message page, and sends the recording of the page shown. */
    private val recordPageListener = object : PageIndexer.PageChangeListener {
        // Every page other than the record-message page hides the button. The listener is built
        // with the activity, so it exists before showToolbar registers it.
        override fun onPageChanged(page: PageIndexer.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
            findViewById<View>(R.id.btnSendRecording).visibility = if (page == PageIndexer.Page.RECORD_MESSAGE) View.VISIBLE else View.GONE
        }
    }

    override fun onSendRecordingSelected() {
        (supportFragmentManager.findFragmentById(R.id.lytContentFrame) as? RecordMessageFragment)?.onSendRecordingSelected()
    }

    /** The live indicator has started the station: back to the home page. */
    override fun onSwitchToLiveSelected() {
        // A null name with the inclusive flag pops every entry, leaving the home fragment.
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        HomePageIndexer.setPageAndNotifyListeners(PageIndexer.Page.HOME)
    }

    /**
     * SEARCH: the toolbar's search field shows on the home when the station has a search
     * feature; typing in it opens the search screen with the query, whose own field takes the typing on.
     */
    private fun showToolbarSearch() {
        val search = findViewById<AIMSearchView>(R.id.searchToolbar)
        // Typing goes to the toolbar view model, which calls back onSearchQueryUpdated.
        search.setListener(toolbarVM.searchListener)
        toolbarVM.showSearch.observe(this) { search.visibility = if (it == true) View.VISIBLE else View.GONE }
        toolbarVM.searchHint.observe(this) { search.setText(it) }
    }

    override fun onSearchQueryUpdated(query: String) {
        // Each reported query puts a new search screen on the back stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.lytContentFrame, SearchFragment.newInstance(query))
            .addToBackStack(null)
            .commit()
        // false clears the field without submitting the empty text as a query.
        findViewById<AIMSearchView>(R.id.searchToolbar).setQuery("", false)
    }

    /**
     * PAGES
     */
    override fun showPage(
        page: PageIndexer.Page?, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, item: Any?,
        stationId: String?, activityHandler: ActivityHandler?
    ) {
        // An explicit page wins; otherwise the feature's type picks one through pageFor. If both
        // are null, the else branch applies. For example, seeMore on an RSS feature gives
        // NEWS_FEEDS and then the news list.
        val screen: Fragment? = when (page ?: feature?.type?.let(::pageFor)) {
            PageIndexer.Page.SLEEP_TIMER -> SleepTimerFragment()
            PageIndexer.Page.SOCIAL -> SocialFragment()
            // A social post opens its link in the browser.
            PageIndexer.Page.WEB if item is SocialItem -> { item.linkUrl?.let { showInExternalBrowser(it) }; return }
            PageIndexer.Page.NEWS_FEEDS -> newsScreen(feature, feed, item)
            PageIndexer.Page.YOU_TUBE_FEEDS -> YouTubeFragment.newInstance(feature?.id)
            PageIndexer.Page.YOU_TUBE_ITEM_DETAIL -> youTubeDetailPager(feature, feed, item)
            PageIndexer.Page.STATIONS -> StationsFragment()
            // These pages start an activity or switch station, so they return before the fragment
            // transaction.
            PageIndexer.Page.STATION_CHANGE, PageIndexer.Page.AREA_SETTINGS, PageIndexer.Page.CATEGORY_SETTINGS,
            PageIndexer.Page.DEFAULT_STATION_SETTINGS -> return showStationsPage(page, stationId, activityHandler)
            PageIndexer.Page.ON_DEMAND_CHANNELS -> OnDemandChannelsFragment.newInstance(feature)
            PageIndexer.Page.ON_DEMAND -> OnDemandFragment.newInstance(feature, feed)
            PageIndexer.Page.ON_DEMAND_DOWNLOADS -> OnDemandDownloadsFragment()
            // The item is taken as the search query, or null when it is not a String.
            PageIndexer.Page.ON_DEMAND_SEARCH -> OnDemandSearchResultFragment.newInstance().forSearch(feature, item as? String)
            PageIndexer.Page.TRACKS -> TracksFragment()
            PageIndexer.Page.FAVOURITE_TRACKS -> FavouriteTracksFragment()
            PageIndexer.Page.SCHEDULE -> scheduleScreenFor(item)
            PageIndexer.Page.SETTINGS -> SettingsFragment()
            // The alarm page is its own activity, not a fragment.
            PageIndexer.Page.ALARM -> return startActivity(Intent(this, AlarmSettingsActivity::class.java))
            PageIndexer.Page.WEB -> webPage(feature, item)
            PageIndexer.Page.WEB_DETAIL -> WebDetailFragment.newInstance(feature?.id)
            PageIndexer.Page.FREQUENCIES -> FrequenciesFragment()
            PageIndexer.Page.OTHER_APPS -> OtherAppsFragment()
            PageIndexer.Page.RECORD_MESSAGE -> RecordMessageFragment()
            PageIndexer.Page.CONTACTS -> ContactsFragment()
            else -> null
        }
        // ON_DEMAND_DETAIL, the HOME pages and any other page without a branch end here: the event
        // is logged and the screen stays as it is.
        if (screen == null) {
            Logger.i(this, "No screen in this build for ${page ?: feature?.type}")
            return
        }
        // Replacing with addToBackStack lets Back return to the screen that was showing before.
        supportFragmentManager.beginTransaction()
            .replace(R.id.lytContentFrame, screen)
            .addToBackStack(null)
            .commit()
    }

    /** The page a feature opens on. */
    private fun pageFor(type: Startup.FeatureType): PageIndexer.Page? = when (type) {
        // Feature types not listed here give null, and showPage then only logs.
        Startup.FeatureType.RSS -> PageIndexer.Page.NEWS_FEEDS
        Startup.FeatureType.ON_DEMAND -> PageIndexer.Page.ON_DEMAND_CHANNELS
        Startup.FeatureType.YOUTUBE -> PageIndexer.Page.YOU_TUBE_FEEDS
        Startup.FeatureType.SOCIAL -> PageIndexer.Page.SOCIAL
        Startup.FeatureType.SCHEDULE, Startup.FeatureType.CATCHUP -> PageIndexer.Page.SCHEDULE
        Startup.FeatureType.TRACK -> PageIndexer.Page.TRACKS
        Startup.FeatureType.FAVOURITES -> PageIndexer.Page.FAVOURITE_TRACKS
        Startup.FeatureType.STATIONS -> PageIndexer.Page.STATIONS
        Startup.FeatureType.FREQUENCIES -> PageIndexer.Page.FREQUENCIES
        Startup.FeatureType.SLEEP_TIMER -> PageIndexer.Page.SLEEP_TIMER
        Startup.FeatureType.ALARM -> PageIndexer.Page.ALARM
        Startup.FeatureType.SETTINGS -> PageIndexer.Page.SETTINGS
        Startup.FeatureType.WEB, Startup.FeatureType.TERMS, Startup.FeatureType.PRIVACY -> PageIndexer.Page.WEB
        Startup.FeatureType.MGS -> PageIndexer.Page.RECORD_MESSAGE
        Startup.FeatureType.CONTACT -> PageIndexer.Page.CONTACTS
        else -> null
    }

    /**
     * SCHEDULE: the schedule, or the page of the show chosen in it.
     */
    private fun scheduleScreenFor(item: Any?): Fragment = (item as? Episode)?.let {
        // The detail gets the episode's day and its position in that day's list, as the repo
        // returns it. For example, the third episode of day 120 gives 120 and 2.
        ScheduleDetailFragment.newInstance(it.dayOfTheYear, ScheduleFeedRepo.getEpisodesForDay(it.dayOfTheYear).indexOf(it))
    } ?: ScheduleFragment()

    /**
     * ACTIONS the screens hand up: share, call, text, e-mail, open in the browser.
     */
    override fun getPageIndexer(): PageIndexer = HomePageIndexer

    /**
     * STATIONS, AREAS, NOTIFICATION CATEGORIES, DEFAULT STATION: a station chosen on a screen becomes the current
     * one; the areas, categories and default-station screens open on their own, outside the onboarding.
     */
    private fun showStationsPage(page: PageIndexer.Page?, stationId: String?, activityHandler: ActivityHandler?) {
        // These activities start without the onboarding extra that StartupPageFlow adds.
        val screen = when (page) {
            PageIndexer.Page.AREA_SETTINGS -> AreasActivity::class.java
            PageIndexer.Page.CATEGORY_SETTINGS -> CategoriesActivity::class.java
            PageIndexer.Page.DEFAULT_STATION_SETTINGS -> DefaultStationSelectionActivity::class.java
            else -> return stationId?.let { TemplateAppCore.getStationWithId(it) }?.let { onStationSelected(it, activityHandler) } ?: Unit
        }
        startActivity(Intent(this, screen))
    }

    override fun share(shareTask: ShareTask) = shareTask.share(this)

    override fun call(telephone: Telephone) = telephone.call(this)

    override fun text(telephone: Telephone) = telephone.text(this)

    override fun email(email: Email) = email.send(this)

    /**
     * The URL is handed to whichever app handles a VIEW intent for it.
     */
    override fun showInExternalBrowser(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** Opens an action sheet over the screen; choosing one of its actions runs it and closes the sheet. */
    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        ActionBottomSheetFragment.newInstance(metadata, actions, null).show(supportFragmentManager, "action_sheet")
    }

    /**
     * NEWS: a news feature's list; with an item's index, the detail pager at it (over the
     * search's results when a search feed is given); with a query, the news search; an article's link in
     * the app's web view.
     */
    private fun newsScreen(feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, item: Any?): Fragment = when (item) {
        is Int -> NewsDetailPagerFragment.newInstance(feature?.id, feed?.id, item)
        is String -> NewsSearchFragment.newInstance(feature?.id, item)
        else -> NewsFragment.newInstance(feature?.id)
    }

    override fun isCurrentDetailFragment(fragment: NewsDetailFragment): Boolean =
        (supportFragmentManager.findFragmentById(R.id.lytContentFrame) as? NewsDetailPagerFragment)?.isCurrentDetailFragment(fragment) == true

    override fun setOrientationLandscape() {
        // Follows the sensor between the two landscape orientations.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun setOrientationPortrait() {
        // Hands the choice of orientation back to the system rather than forcing portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /** In full screen the page has the whole window: the toolbar and the play bar go. */
    override fun onFullScreen(isFullScreen: Boolean) {
        // Leaving full screen shows the toolbar and the play bar again.
        val visibility = if (isFullScreen) View.GONE else View.VISIBLE
        findViewById<View>(R.id.lytToolbar).visibility = visibility
        findViewById<View>(R.id.lytPlaybar).visibility = visibility
    }

    override fun showWebViewPage(url: String, sharingTitle: String?) {
        // Opens the article on the back stack, with the sharing title passed through.
        supportFragmentManager.beginTransaction()
            .replace(R.id.lytContentFrame, ArticleWebViewFragment.newInstance(url, null, sharingTitle))
            .addToBackStack(null)
            .commit()
    }

    /**
     * YOUTUBE AND VIDEO: a video's detail opens on it in its feed's pager; a video plays in the video screen.
     */
    private fun youTubeDetailPager(feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, item: Any?) =
        YouTubeDetailPagerFragment.newInstance(feature?.id, feed?.id,
            feed?.id?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it)?.value?.indexOf(item) })

    override fun showVideo(videoUrl: String?, title: String?, imageUrl: String?) {
        // Opens the video on the back stack; imageUrl may be null, which startVideoPlayback always
        // passes.
        supportFragmentManager.beginTransaction()
            .replace(R.id.lytContentFrame, VideoFragment.newInstance(videoUrl, title, imageUrl))
            .addToBackStack(null)
            .commit()
    }

    /**
     * ON DEMAND: episodes download on the download manager; an episode's own page is not in
     * this build.
     */
    override fun startDownload(downloadRequest: DownloadRequest) = DownloadManager.download(downloadRequest)

    /**
     * Goes through showPage, which has no screen for ON_DEMAND_DETAIL and only logs.
     */
    override fun showOnDemandDetailPage(odItem: ODItem) =
        showPage(PageIndexer.Page.ON_DEMAND_DETAIL, odItem.feature, odItem.feed, odItem, null, null)

    /**
     * SETTINGS, LOGIN AND ALARM
     */
    /** The app's login goes through the sign-in service; once signed in, the home starts again. */
    private fun initLogin() {
        // Called from showShell, before the toolbar is built.
        LoginRepoDelegate.init(TemplateAppCore.getLogin(), { MainActivity::class.java }, { restartApp() }, NineSSOLoginRepo) { }
    }

    override fun restartApp() {
        // Clearing the task removes every activity in it, so the new MainActivity builds the home
        // from onCreate again.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun switchStation(stationId: String, autoplay: Boolean) {
        // If no station comes back, nothing happens. Otherwise playback starts before the restart
        // when autoplay is set.
        TemplateAppCore.switchStationTo(stationId) { station ->
            if (station == null) return@switchStationTo
            if (autoplay) station.play()
            restartApp()
        }
    }

    /**
     * HOME, its content belts: the home page under the toolbar; "see more" opens a belt's feature,
     * an item its own page.
     */
    private fun showHome() {
        // Added outside the back stack, so it is the base that popping the whole stack returns to.
        // It is called once, from showShell.
        supportFragmentManager.beginTransaction().replace(R.id.lytContentFrame, HomeFragment()).commit()
    }

    /**
     * With a null page, the feature's type chooses the page through pageFor.
     */
    override fun seeMore(feature: Startup.Station.Feature) = showPage(null, feature, null, null, null, null)

    /**
     * The episode becomes the item, and scheduleScreenFor turns it into the show's detail page.
     */
    override fun onScheduleEpisodeSelected(item: Episode) = showPage(PageIndexer.Page.SCHEDULE, null, null, item, null, null)

    /** The item has started or stopped its playback itself. */
    override fun onPlaybackToggle() = Unit

    /**
     * A profile without a URL is ignored.
     */
    override fun onSocialProfileSelected(socialProfile: SocialProfile) { socialProfile.url?.let { showInExternalBrowser(it) } }

    override fun onSocialItemSelected(socialItem: SocialItem, feature: Startup.Station.Feature) =
        showPage(PageIndexer.Page.WEB, feature, null, socialItem, null, null)

    override fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) =
        showPage(PageIndexer.Page.ON_DEMAND, feature, channel, null, null, null)

    /** An episode of a belt opens its channel's episodes (the episode's own page is not in this build). */
    override fun onODItemSelected(odItem: ODItem) = showPage(PageIndexer.Page.ON_DEMAND, odItem.feature, odItem.feed, null, null, null)

    override fun onNewsItemSelected(item: NewsItem) = showPage(PageIndexer.Page.NEWS_FEEDS, item.feature, null,
        item.feature.id?.let { NewsFeedRepo.getSortedNewsItemsForFeature(it) }?.indexOf(item)?.takeIf { it >= 0 }, null, null)

    override fun onWebItemSelected(link: Startup.Station.Link, feature: Startup.Station.Feature) {
        // A link without a URL opens nothing.
        link.url?.let { showWebViewPage(it, link.title) }
    }

    override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) =
        showPage(PageIndexer.Page.YOU_TUBE_ITEM_DETAIL, youTubeItem.feature, youTubeItem.feed, youTubeItem, null, null)

    /**
     * A missing template gives an empty text, and a missing store URL gives an empty link. For
     * example, "#TITLE# by #ARTIST#" with title "Song" and no artist becomes "Song by" after the
     * trim.
     */
    override fun shareTrack(track: TrackType) = share(shareTrack(app.theme.AppProvidersModule.provideAppStrings().share_track_text ?: "", track.title,
        track.artist, TemplateAppCore.currentStation?.name, TemplateAppCore.currentStationTwitterHandle, TemplateAppCore.playStoreUrl ?: ""))

    /**
     * CONTACTS, WEB LINKS, FREQUENCIES: the station's contacts start their intents; a web page (a
     * web feature's, or one of its links) opens in the app's web view.
     */
    private fun webPage(feature: Startup.Station.Feature?, item: Any?): Fragment = WebViewFragment().apply {
        val link = item as? Startup.Station.Link
        // The link's URL wins, then the feature's own URL (which showPageFor may have
        // overwritten), then the feature's first link.
        url = link?.url ?: feature?.url ?: feature?.links?.firstOrNull()?.url
        featureId = feature?.id
        // The title falls back the same way: the link's, then the feature's.
        title = link?.title ?: feature?.title
    }

    override fun callStation(telephone: Telephone) = call(telephone)

    override fun emailStation(email: Email) = email(email)

    /**
     * Unlike text(), this passes the message as well.
     */
    override fun textStation(telephone: Telephone, message: String) = telephone.text(this, message)

    override fun whatsAppStation(whatsApp: WhatsApp) = whatsApp.open(this)

    override fun recordMessageForStation(emailAddresses: Array<String>) =
        showPage(PageIndexer.Page.RECORD_MESSAGE, null, null, emailAddresses, null, null)

    /**
     * HOME, its hero slides: an option of a slide shares, reaches the station, or opens the page of
     * what plays; "more" lists the ways to reach the station.
     */
    override fun share() = TracksFeedRepo.currentNowPlaying?.let { shareTrack(it) }
        ?: share(ShareTask(listOfNotNull(TemplateAppCore.currentStation?.name, TemplateAppCore.playStoreUrl).joinToString(" ")))

    override fun callStation(number: String) = callStation(Telephone(number))

    /**
     * Opens the text to the number with an empty message.
     */
    override fun textStation(number: String) = textStation(Telephone(number), "")

    override fun emailStation(address: String) = emailStation(Email(arrayOf(address)))

    /**
     * A station without recording addresses passes an empty array.
     */
    override fun recordMessageForStation() = recordMessageForStation(TemplateAppCore.currentStationRecordAudioEmails.orEmpty().toTypedArray())

    /**
     * Without a WhatsApp value for the station, nothing happens.
     */
    override fun whatsAppStation() { TemplateAppCore.currentStationWhatsApp?.let { whatsAppStation(WhatsApp(it)) } }

    override fun heroMoreOptions(metadata: ActionSheetMetadata, slide: Startup.Station.Feature.HeroSlide?) {
        // Only the contact ways the slide or the station has become actions: call, text, e-mail,
        // then WhatsApp. The sheet opens even when none of them exist.
        val actions = listOfNotNull(
            HomeHeroRepo.getPhoneNumberForSlide(slide)?.let { ActionSheetAction(getString(R.string.hero_call_us)) { callStation(it) } },
            HomeHeroRepo.getSmsNumberForSlide(slide)?.let { ActionSheetAction(getString(R.string.hero_text_us)) { textStation(it) } },
            HomeHeroRepo.getEmailForSlide(slide)?.let { ActionSheetAction(getString(R.string.hero_email_us)) { emailStation(it) } },
            TemplateAppCore.currentStationWhatsApp?.let { ActionSheetAction(getString(R.string.hero_whats_app)) { whatsAppStation() } }
        )
        displayBottomActionSheet(metadata, actions)
    }

    override fun openWebLink(url: String, title: String?) = showWebViewPage(url, title)

    override fun showScheduleShowPageFor(dayOfTheYear: Int, index: Int) {
        // An index outside that day's list opens nothing.
        ScheduleFeedRepo.getEpisodesForDay(dayOfTheYear).getOrNull(index)?.let { onScheduleEpisodeSelected(it) }
    }

    override fun showOnDemandPageFor(odItem: ODItem) = showOnDemandDetailPage(odItem)

    /**
     * Plays in the video screen with no image.
     */
    override fun startVideoPlayback(videoUrl: String?, title: String?, linkUrl: String?, autoPlay: Boolean) = showVideo(videoUrl, title, null)
}
