/*
 * A process-wide singleton that init starts: it wires the player's service listener, then runs the
 * startup and languages feeds on a main-thread scope. When the startup document arrives, onStartup
 * sets the language and restores the saved area and station. It then rebuilds the news, on-demand,
 * YouTube and social repos and queues the station's feeds; switchStationTo and setArea reload
 * those feeds later. Nearly every getter reads StartupFeedRepo.startup or the station named by
 * stationId on each call, so before the first document it returns null, empty lists or defaults.
 */
package com.renvolia.templateapp.core

import activity.CurrentActivityProvider
import android.app.Application
import android.content.Context
import android.graphics.Color
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.feed.ContextHolder
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.framework.player.Player
import com.renvolia.framework.base.player.ServiceMetaData
import hero.HeroIcon
import playback.Playable
import playback.PlaybackSource
import playback.PlayerListener
import contentfeed.ContentFeed
import icons.DefaultFeatureImage
import icons.StationLogo
import feedtasks.FeedTask
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger
import prefs.UserPrefs

/**
 * The app's core: loads the startup document and the UI strings from the backend, keeps the current
 * station (the one chosen last, else the first) and answers what the screens ask of stations, their
 * features and styles.
 */
object TemplateAppCore {

    /**
     * One private preferences file holds the last station switched to and the last area chosen;
     * onStartup reads both back on the next start.
     */
    private const val PREFERENCES = "template_app_core"
    private const val KEY_STATION_ID = "station_id"
    private const val KEY_AREA_VALUE = "area_value"

    /**
     * Coroutines here start on the main thread, and the SupervisorJob keeps one failing child from
     * cancelling the scope or its other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Set only by init; until then preferences() is null and every read or save of a choice is
     * silently skipped.
     */
    var context: Context? = null
        private set

    /** The current station's id. */
    var stationId: String? = null

    @get:JvmName("languageCodeValue")
    var languageCode: String = "en"
        private set

    @get:JvmName("currentAreaValue")
    var currentArea: Startup.Area? = null
        private set

    fun getCurrentArea(): Startup.Area? = currentArea

    /** The current station, once the startup document has named it: the screens start from it. */
    val currentStationObs = MutableLiveData<Startup.Station?>()

    var googleAdvertisingId: String? = null
    var consentString: String? = null
    var loggedInUserId: String? = null

    /**
     * Must run before the rest, since it sets the context that preferences() needs. onStartup is
     * handed to StartupFeedRepo before either feed starts, so the first startup result already has
     * its callback.
     */
    fun init(context: Context) {
        Logger.d(this, "init")
        this.context = context
        ContextHolder.init(context)
        (context as? Application)?.registerActivityLifecycleCallbacks(CurrentActivityProvider)
        Player.init(context)
        Player.addServiceChangeListener(serviceMetaDataListener)
        val config = AppConfig(context)
        StartupFeedRepo.init(config, ::onStartup)
        // Missing api credentials become empty strings, not null.
        LanguagesFeedRepo.init(config, config.getValue("api", "username") ?: "", config.getValue("api", "password") ?: "")
        StartupFeedRepo.feed?.startFeedAsync(scope)
        LanguagesFeedRepo.feed?.startFeedAsync(scope)
    }

    private fun onStartup(startup: Startup) {
        // Only a code in the document replaces the current one, which starts as "en"; the
        // languages repo gets the same code.
        startup.languageCode?.let {
            languageCode = it
            LanguagesFeedRepo.setLanguageCode(it)
        }
        // The UserPrefs default station wins over the station last switched to: with a default of
        // "b" and a saved "a", "b" is looked up.
        val savedId = UserPrefs.getUsersDefaultStation() ?: preferences()?.getString(KEY_STATION_ID, null)
        val savedArea = preferences()?.getString(KEY_AREA_VALUE, null)
        // Matched by value in the new document's areas; a saved value no longer listed, or no area
        // config, leaves currentArea null.
        currentArea = areaConfig?.areas?.firstOrNull { it.value == savedArea }
        appAreaObs.set(currentArea)
        // An unknown or missing id falls back to the first station; with no stations nothing is
        // passed on and the earlier stationId remains.
        val station = savedId?.let { getStationWithId(it) } ?: stations.firstOrNull()
        station?.let(InitStationIdSetter)
        // All four repos are cleared before any is initialised, and both happen before
        // loadCurrentStationFeeds, which reads their feeds for the station.
        NewsFeedRepo.clearDown()
        ODFeedRepo.clearDown()
        YouTubeFeedRepo.clearDown()
        SocialFeedRepo.clearDown()
        NewsFeedRepo.init(startup)
        ODFeedRepo.init(startup)
        YouTubeFeedRepo.init(startup)
        SocialFeedRepo.init(startup)
        loadCurrentStationFeeds()
        // Observers hear last, after the feeds are queued. The value comes from stationId through
        // currentStation, not from the station found above.
        currentStationObs.value = currentStation
    }

    /**
     * Loads the current station's content: its schedule, its social feeds and the feeds to load at
     * startup, then the deferred feeds.
     */
    private fun loadCurrentStationFeeds() {
        // Without a current station it returns before ScheduleFeedRepo.cleanUp, so the earlier
        // schedule stays untouched.
        val stationId = stationId ?: return
        ScheduleFeedRepo.cleanUp()
        // Only the first SCHEDULE feature and the first TRACK feature are used; others of those
        // types are ignored.
        getCurrentStationFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()?.let {
            ScheduleFeedRepo.init(it)
        }
        getCurrentStationFeaturesByType(Startup.FeatureType.TRACK).firstOrNull()?.let { TracksFeedRepo.init(it, Player) }
        // The pair becomes two mutable lists so social and schedule feeds can be appended to the
        // startup one. For example, two news startup feeds, one on-demand startup feed and one
        // YouTube deferred feed give lists of three and one before the appends. The cast assumes
        // every content feed is a FeedTask.
        val (startupFeeds, deferredFeeds) = getContentFeedsForStation(stationId).toList().map { feeds ->
            @Suppress("UNCHECKED_CAST")
            ArrayList(feeds.map { it as FeedTask<out Any> })
        }
        SocialFeedRepo.getFeedsForStation(stationId)?.let { startupFeeds.addAll(it) }
        ScheduleFeedRepo.getFeed()?.let { startupFeeds.add(it) }
        // One coroutine runs both steps, so the deferred feeds are handed over only after
        // collectAreaChangeFeeds returns.
        scope.launch {
            collectAreaChangeFeeds(startupFeeds)
            handleDeferredContentFeeds(deferredFeeds)
        }
    }

    /** The station's content feeds: those loaded at startup, and those loaded after them. */
    fun getContentFeedsForStation(stationId: String): Pair<List<ContentFeed<*>>, List<ContentFeed<*>>> = Pair(
        NewsFeedRepo.getStartupFeedsForStation(stationId).orEmpty() +
            ODFeedRepo.getStartupFeedsForStation(stationId).orEmpty() +
            YouTubeFeedRepo.getStartupFeedsForStation(stationId).orEmpty(),
        NewsFeedRepo.getStartupDeferredFeedsForStation(stationId).orEmpty() +
            ODFeedRepo.getStartupDeferredFeedsForStation(stationId).orEmpty() +
            YouTubeFeedRepo.getStartupDeferredFeedsForStation(stationId).orEmpty()
    )

    /** Loads the podcast feeds of a station's on-demand feature again, handing each one's episodes to [callback]. */
    fun startODFeeds(stationId: String, featureId: String, callback: (List<ODItem>?) -> Unit) {
        // Starts one coroutine per feed of the feature, so callback can run several times, once
        // per feed; when nothing matches it is never called.
        ODFeedRepo.getFeedsForStation(stationId)?.filter { it.feature.id == featureId }?.forEach { odFeed ->
            scope.launch { startODSearchFeed(odFeed, odFeed.feed, odFeed.feature.title.orEmpty(), odFeed.feed.title.orEmpty(), callback) }
        }
    }

    /** Loads one podcast feed again, handing its episodes to [callback]. */
    fun startODFeed(stationId: String, featureId: String, feedId: String, callback: (List<ODItem>?) -> Unit) {
        // Both ids must match and the first match is loaded; with none, the callback is never
        // called.
        ODFeedRepo.getFeedsForStation(stationId)?.firstOrNull { it.feature.id == featureId && it.feed.id == feedId }?.let { odFeed ->
            scope.launch { startODSearchFeed(odFeed, odFeed.feed, odFeed.feature.title.orEmpty(), odFeed.feed.title.orEmpty(), callback) }
        }
    }

    /** Loads a station's social feed again, handing its posts to [callback]. */
    fun startSocialFeed(stationId: String, featureId: String, callback: (List<SocialItem>?) -> Unit) {
        val station = getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)
        // A new feed is made for the station and feature; if either is unknown, callback gets null
        // at once, on the caller's thread.
        val socialFeed = if (station != null && feature != null) SocialFeedRepo.createFeed(station, feature) else null
        if (socialFeed == null) {
            callback(null)
            return
        }
        scope.launch { startSocialFeedItems(socialFeed, callback) }
    }

    /** Loads one YouTube feed again, handing its videos to [callback]. */
    fun startYouTubeFeed(stationId: String, featureId: String, feedId: String, callback: (List<YouTubeItem>?) -> Unit) {
        // launch returns a Job, never null, so the elvis branch runs only when no feed matched,
        // and callback then gets null at once.
        YouTubeFeedRepo.getFeedsForStation(stationId)?.firstOrNull { it.feature.id == featureId && it.feed.id == feedId }?.let {
            scope.launch { startYouTubeFeedItems(it, callback) }
        } ?: callback(null)
    }

    /**
     * How well [texts] match [query]: 100 for a text equal to it, 50 for one that starts with it, 20
     * for one that contains it, 5 for one that contains every word of it; the best text counts.
     */
    private fun score(query: String, vararg texts: String?): Int {
        // Worked example for the query "Morning Show": "morning show" scores 100, "Morning Show
        // Live" 50, "The Morning Show" 20 and "show in the morning" 5. A blank query, or texts
        // that are all null, score 0.
        val q = query.trim().lowercase()
        if (q.isEmpty()) return 0
        val words = q.split(Regex("\\s+"))
        return texts.filterNotNull().maxOfOrNull { raw ->
            val text = raw.lowercase()
            when {
                text == q -> 100
                text.startsWith(q) -> 50
                text.contains(q) -> 20
                words.all { text.contains(it) } -> 5
                else -> 0
            }
        } ?: 0
    }

    /**
     * Items scoring 0 are dropped, so non-matches never appear; each result keeps its score as the
     * pair's first value for the comparator.
     */
    private fun <T> rank(items: List<T>, comparator: (Pair<Int, T>, Pair<Int, T>) -> Int, score: (T) -> Int) =
        items.map { score(it) to it }.filter { it.first > 0 }.sortedWith(comparator)

    /**
     * Each search ranks with its own comparator; the results are score and item pairs.
     */
    fun searchForStation(query: String) =
        rank(stations, SearchForStationComparator) { score(query, it.name) }

    fun searchForODTitle(query: String, stationId: String) =
        rank(ODFeedRepo.getFeedsForStation(stationId).orEmpty(), SearchForODTitleComparator) { score(query, it.title, it.feed.title) }

    fun searchForODContent(query: String) =
        rank(ODFeedRepo.getODItems(), SearchForODContentComparator) { score(query, it.title, it.description) }

    fun searchForRssContent(query: String) =
        rank(NewsFeedRepo.getNewsItems(), SearchForRssContentComparator) { score(query, it.item.title, it.item.description) }

    fun searchForYoutubeContent(query: String) =
        rank(YouTubeFeedRepo.getYouTubeItems(), SearchForYoutubeContentComparator) { score(query, it.item.title, it.item.description) }

    fun searchForTracks(query: String) =
        rank(TracksFeedRepo.recentlyPlayedPlusNowPlayingList, SearchForTracksComparator) { score(query, it.title, it.artist) }

    private fun preferences() = context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Read from the latest startup document on every access; empty until one has loaded.
     */
    @get:JvmName("stationsValue")
    val stations: List<Startup.Station>
        get() = StartupFeedRepo.startup?.stations.orEmpty()

    fun getStations(): List<Startup.Station> = stations

    val numberOfStations: Int
        get() = stations.size

    fun getStationFeatureById(stationId: String, featureId: String): Startup.Station.Feature? =
        getStationWithId(stationId)?.getFeatureById(featureId)

    fun getStationWithId(stationId: String): Startup.Station? = StartupFeedRepo.getStationWithId(stationId)

    /**
     * Looked up on every access from stationId, so it turns null when a newer document no longer
     * lists that station.
     */
    @get:JvmName("currentStationValue")
    val currentStation: Startup.Station?
        get() = stationId?.let { getStationWithId(it) }

    fun getCurrentStation(): Startup.Station? = currentStation

    fun getCurrentStationFeaturesByType(featureType: Startup.FeatureType): List<Startup.Station.Feature> =
        currentStation?.getFeatureByType(featureType).orEmpty()

    fun getCurrentStationFeatureById(featureId: String): Startup.Station.Feature? = currentStation?.getFeatureById(featureId)

    val currentStationFeatures: List<Startup.Station.Feature>
        get() = currentStation?.features.orEmpty()

    fun getStationFeatures(stationId: String): List<Startup.Station.Feature> =
        getStationWithId(stationId)?.features.orEmpty()

    // The hero's description
    /** What the hero says under [state]: the on-air show's title, else the playing track, else nothing. */
    fun getHeroSlideDescription(metaDataState: com.renvolia.templateapp.core.metadata.MetaDataState): String? {
        val repo = com.renvolia.templateapp.core.metadata.MetaDataRepo
        // The checks run in order: an on-air show wins over a track, which wins over a podcast. A
        // track with artist "A" and title "T" gives "A - T", one with only the artist gives "A",
        // and one with neither gives an empty string rather than null.
        return when {
            repo.isShowOn(metaDataState) -> ScheduleFeedRepo.getCurrentShow()?.title
            repo.trackNowPlaying(metaDataState) -> TracksFeedRepo.currentNowPlaying?.let { listOfNotNull(it.artist, it.title).joinToString(" - ") }
            repo.isPodcastSelected(metaDataState) -> Player.currentService?.title
            else -> null
        }
    }

    /** The current station's home feature: what its home page shows (the adverts among its belts). */
    val currentStationHomeFeature: Startup.Station.Feature?
        get() = getCurrentStationFeaturesByType(Startup.FeatureType.HOME).firstOrNull()

    /**
     * THEME_ONE when there is no current station or it names no layout.
     */
    val currentStationHomeLayout: Startup.LayoutType
        get() = currentStation?.homeLayout ?: Startup.LayoutType.THEME_ONE

    /** The logo the current station's headers show: its own header logo, else its image. */
    @get:JvmName("currentStationHeaderLogoValue")
    val currentStationHeaderLogo: String?
        get() = currentStation?.let { it.headerLogoUrl ?: it.imageUrl }

    fun getCurrentStationHeaderLogo(): String? = currentStationHeaderLogo

    fun getCurrentStationWebLinksForFeature(featureId: String): List<Startup.Station.Link> =
        currentStation?.getFeatureById(featureId)?.links.orEmpty()

    /** Stations shown for the login state [isLoggedIn]: those limited to the other state are left out. */
    fun getStationsFilteredByState(isLoggedIn: Boolean): List<Startup.Station> =
        stations.filter { Startup.LoginFeatureVisibility.shows(it.loginStationVisibility, isLoggedIn) }

    /**
     * Applies the login-state filter first, then drops the current station.
     */
    fun getOtherStationsFilteredByState(isLoggedIn: Boolean): List<Startup.Station> =
        getStationsFilteredByState(isLoggedIn).filter { it.stationId != stationId }

    fun hasLogin(): Boolean = StartupFeedRepo.startup?.login != null

    /**
     * Comparing with true turns a missing station or flag into false, as in the other startup
     * flags below.
     */
    fun shouldShowDownloadOptions(): Boolean = currentStation?.downloadsEnabled == true

    /** An on-demand stream at [url], whose position is kept; [local] marks a downloaded item's, played the same way. */
    @Suppress("UNUSED_PARAMETER")
    fun getODIPBearerFor(url: String, mimeType: String?, local: Boolean) =
        media.Stream(url, mimeType, persistPlaybackPosition = true)

    fun dowloadOptionsLocked(): Boolean = StartupFeedRepo.startup?.login?.downloadsLocked == true

    /**
     * Unlike the other flags, a missing document or field counts as true.
     */
    fun maskMenuIcons(): Boolean = StartupFeedRepo.startup?.maskMenuIcons ?: true

    val menuSettingsIconUrl: String?
        get() = StartupFeedRepo.startup?.menuSettingsIconUrl

    val menuAlarmEnabledIconUrl: String?
        get() = StartupFeedRepo.startup?.menuAlarmEnabledIconUrl

    val menuAlarmDisabledIconUrl: String?
        get() = StartupFeedRepo.startup?.menuAlarmDisabledIconUrl

    /** Makes the station with [stationId] the current one, and remembers it for the next start. */
    fun switchStationTo(stationId: String, onSwitched: (Startup.Station?) -> Unit) {
        // An unknown id changes nothing, yet onSwitched still runs, with null.
        val station = getStationWithId(stationId)
        if (station != null) {
            InitStationIdSetter(station)
            // apply writes the choice in the background; onStartup reads it back when UserPrefs
            // holds no default station.
            preferences()?.edit()?.putString(KEY_STATION_ID, stationId)?.apply()
            // When this is called on the main thread, the launched coroutine starts only after
            // this method returns, so it follows the feed reload and the observer update.
            scope.launch { onServiceChangedTask() }
            loadCurrentStationFeeds()
            currentStationObs.value = station
        }
        onSwitched(station)
    }

    val serviceName: String?
        get() = currentStation?.name

    val serviceId: String?
        get() = currentStation?.stationId

    fun sendServiceChange(serviceName: String?, serviceId: String?) {
        Logger.i(this, "Service changed to $serviceName ($serviceId)")
    }

    /**
     * Picks the style whose id equals the station's styleId; with no match it builds a default
     * Styles.Style, so it is never null.
     */
    @get:JvmName("currentStationStyleValue")
    val currentStationStyle: Styles.Style
        get() = StartupFeedRepo.startup?.styles?.firstOrNull { it.id == currentStation?.styleId } ?: Styles.Style()

    fun getCurrentStationStyle(): Styles.Style = currentStationStyle

    fun getPrimaryColor(): String? = currentStationStyle.primaryColor

    /**
     * Color.parseColor throws on a string it can't read; runCatching turns that into null and the
     * icon falls back to white, so "not a colour" gives Color.WHITE.
     */
    fun getHeroIconColor(): Int =
        currentStationStyle.heroIconColor?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: Color.WHITE

    fun getPlayBarBgColor(): String? = currentStationStyle.playBarBgColor

    fun getLanguageCode(): String = languageCode

    /** The current station's logo: its url, and the drawable the app bundles for it. */
    val currentLorraTecLogo: String?
        get() = currentStation?.imageUrl

    val currentLorraTecLogoRes: Int?
        get() = currentStation?.stationId?.let { StationLogo(it).resourceId }

    fun getPrivacyUrl(): String? = StartupFeedRepo.startup?.privacyUrl

    /**
     * An empty url counts the same as none.
     */
    fun hasPrivacyUrl(): Boolean = !getPrivacyUrl().isNullOrEmpty()

    fun getTermsUrl(): String? = StartupFeedRepo.startup?.termsUrl

    fun hasTermsUrl(): Boolean = !getTermsUrl().isNullOrEmpty()

    /**
     * AREAS, NOTIFICATION CATEGORIES, DEFAULT STATION (the onboarding screens' config)
     */
    /** The area chosen, for the screens that show it. */
    val appAreaObs = ObservableField<Startup.Area>()

    @get:JvmName("areaConfigValue")
    val areaConfig: Startup.AreaConfig?
        get() = StartupFeedRepo.startup?.areaConfig

    fun getAreaConfig(): Startup.AreaConfig? = areaConfig

    fun hasAreas(): Boolean = !areaConfig?.areas.isNullOrEmpty()

    /** Makes [area] the current one, remembers it for the next start, and loads the station's feeds again for it. */
    fun setArea(area: Startup.Area) {
        // The area is set and published before the feeds reload for it; without a current station
        // the reload does nothing.
        currentArea = area
        appAreaObs.set(area)
        preferences()?.edit()?.putString(KEY_AREA_VALUE, area.value)?.apply()
        loadCurrentStationFeeds()
    }

    @get:JvmName("pushNotificationConfigValue")
    val pushNotificationConfig: Startup.PushNotification?
        get() = StartupFeedRepo.startup?.pushNotification

    fun getPushNotificationConfig(): Startup.PushNotification? = pushNotificationConfig

    val userSelectDefaultStationDefinition: Startup.UserSelectDefaultStationDefinition?
        get() = StartupFeedRepo.startup?.userSelectDefaultStation

    fun userCanSelectDefaultStation(): Boolean = userSelectDefaultStationDefinition != null

    // Tracks: the share text's store link and handle, the art a feature shows when its own fails
    @get:JvmName("primaryColorValue")
    val primaryColor: String?
        get() = getPrimaryColor()

    val playStoreUrl: String?
        get() = StartupFeedRepo.startup?.playStoreUrl

    val currentStationTwitterHandle: String?
        get() = currentStation?.twitterHandle

    // Contacts, record a message, other apps: the current station's contact details and apps

    val currentStationTelephone: String?
        get() = currentStation?.telephone

    val currentStationSMSNumber: String?
        get() = currentStation?.smsNumber

    val currentStationEmail: String?
        get() = currentStation?.email

    val currentStationWhatsApp: String?
        get() = currentStation?.whatsApp

    val currentStationRecordAudioEmails: List<String>?
        get() = currentStation?.recordAudioEmails

    val currentStationApps: List<Startup.Station.App>?
        get() = currentStation?.apps

    fun getDefaultFeatureImage(featureType: Startup.FeatureType): String? =
        StartupFeedRepo.startup?.defaultFeatureImages?.get(featureType)

    fun getDefaultFeatureImageRes(featureType: Startup.FeatureType): Int? = DefaultFeatureImage(featureType.name).resourceId

    // The hero themes' default images, and what the player serves

    fun getDefaultHeroImage(heroType: Startup.HeroType): String? = StartupFeedRepo.startup?.defaultHeroImages?.get(heroType)

    fun getDefaultHeroImageRes(heroType: Startup.HeroType): Int? = currentStation?.stationId?.let { HeroIcon(it, heroType).resourceId }

    /**
     * Posted rather than set because player callbacks may arrive off the main thread; several
     * posts before the main thread runs deliver only the last.
     */
    private val currentServiceMetaData = MutableLiveData<ServiceMetaData>()

    private val serviceMetaDataListener = object : PlayerListener {
        // Each event pairs the part that changed with the player's current value of the other
        // part.
        override fun onSourceChanged(source: PlaybackSource?) = currentServiceMetaData.postValue(ServiceMetaData(Player.currentService, source))
        override fun onServiceChanged(playable: Playable?) = currentServiceMetaData.postValue(ServiceMetaData(playable, Player.currentSource))
    }

    /**
     * observeForever ignores lifecycles, so every observer added here stays registered until
     * passed to stopObservingCurrentServiceMetaData.
     */
    fun startObservingCurrentServiceMetaData(observer: Observer<in ServiceMetaData>) = currentServiceMetaData.observeForever(observer)

    fun stopObservingCurrentServiceMetaData(observer: Observer<in ServiceMetaData>) = currentServiceMetaData.removeObserver(observer)

    // Settings, login, alarm: the settings the settings screen reads and keeps

    fun hasNineGroupSSOLogin(): Boolean = StartupFeedRepo.startup?.nineGroupSSOLogin != null

    fun getNineGroupSSOLogin(): Startup.NineGroupSSOLogin? = StartupFeedRepo.startup?.nineGroupSSOLogin

    fun getLogin(): Startup.Login? = StartupFeedRepo.startup?.login

    fun isLoginRequired(): Boolean = StartupFeedRepo.startup?.login?.required == true

    fun getProfileUrl(): String? = StartupFeedRepo.startup?.login?.profileUrl

    fun loginHasProfileUrl(): Boolean = !getProfileUrl().isNullOrEmpty()

    fun getCMP(): Startup.CMP? = StartupFeedRepo.startup?.cmp

    fun isHqStreamSettingsEnabled(): Boolean = StartupFeedRepo.startup?.hqStreamSettingsEnabled == true

    fun shouldUseHQStreamOnMobile(): Boolean = UserPrefs.useHQStreamOnMobile

    fun setUseHQStreamOnMobile(useHQStream: Boolean) {
        UserPrefs.useHQStreamOnMobile = useHQStream
    }

    /** The user's choice, else the startup document's. */
    fun shouldAutoPlayOnStartup(): Boolean = UserPrefs.autoPlayOnStartup ?: (StartupFeedRepo.startup?.autoPlayOnStartup == true)

    fun setAutoPlayOnStartup(autoPlay: Boolean) {
        UserPrefs.autoPlayOnStartup = autoPlay
    }

    fun launchOnPrimaryStation(): Boolean = StartupFeedRepo.startup?.launchOnPrimaryStation == true

    /** The stations other than the current one. */
    val otherStations: List<Startup.Station>
        get() = stations.filter { it.stationId != stationId }

    fun clearCurrentStation() {
        // commit writes at once, unlike the apply calls elsewhere. Only the saved id is removed,
        // so the next onStartup still restores a UserPrefs default station, and currentStationObs
        // keeps its last value.
        stationId = null
        preferences()?.edit()?.remove(KEY_STATION_ID)?.commit()
    }

    fun clearCurrentArea() {
        // Clears only the value in memory; the saved area and appAreaObs are left, so the next
        // onStartup restores the saved area.
        currentArea = null
    }
}
