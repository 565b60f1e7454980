/*
 * Builds and publishes the ordered list of station features shown as content belts on the home
 * screen. init subscribes to each of the station's content feeds on a main-thread coroutine scope,
 * and also watches login state and the recently played tracks list. Each of these sources calls
 * setContentBeltFeaturesForCurrentStation, which rebuilds the list and assigns it to
 * contentBeltFeatures. The rebuild keeps home-page features of belt types, inserts an MPU advert
 * placeholder, then drops belts whose repository has nothing to show. cleanUp cancels the scope
 * and detaches the observers that init registered.
 */
package com.renvolia.templateapp.model.home.contentbelt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger
import contentfeed.ContentFeed

object ContentBeltRepo {

    /**
     * Assigned in init. cleanUp reaches it only through the safe call on loggedInLiveData, so
     * calling cleanUp before init never reads the uninitialised property.
     */
    private lateinit var loggedInObserver: Observer<Boolean>
    /**
     * Keeps the exact LiveData the login observer was attached to, so cleanUp removes the observer
     * from that same instance.
     */
    private var loggedInLiveData: MutableLiveData<Boolean>? = null

    private var recentlyPlayedObserver: Observer<List<NowPlaying>?>? = null

    private var contentFeeds: ArrayList<ContentFeed<*>>? = null

    /**
     * Main-dispatcher scope that owns every feed collector started by the latest init; it is
     * replaced on each init and cancelled by cleanUp.
     */
    private var feedScope: CoroutineScope? = null

    /**
     * Types eligible for a belt; a feature must also have showOnHomePage set. A type here that has
     * no branch in the when further down, such as MGS, is still dropped by its else branch.
     */
    private val contentBeltFeatureTypes = arrayOf(
        Startup.FeatureType.TRACK,
        Startup.FeatureType.SCHEDULE,
        Startup.FeatureType.SOCIAL,
        Startup.FeatureType.RSS,
        Startup.FeatureType.WEB,
        Startup.FeatureType.ON_DEMAND,
        Startup.FeatureType.YOUTUBE,
        Startup.FeatureType.STATIONS,
        Startup.FeatureType.CONTACT,
        Startup.FeatureType.MGS,
        Startup.FeatureType.ADVERT_INTERNAL,
        Startup.FeatureType.CATCHUP,
        Startup.FeatureType.SOCIAL_BELT,
        Startup.FeatureType.ADVERT_INTERNAL
    )

    /**
     * Published result. It is written only through value in
     * setContentBeltFeaturesForCurrentStation, which therefore has to run on the main thread.
     */
    val contentBeltFeatures = MutableLiveData<List<Startup.Station.Feature>>()

    /*
    ==================================================================================================================
    LIFECYCLE
    ==================================================================================================================
     */

    private fun onLoggedInChanged(stationID: String, isLoggedIn: Boolean) {
        // The flag itself is not used: the whole list is rebuilt because the STATIONS belt's
        // visibility depends on the login state.
        setContentBeltFeaturesForCurrentStation(stationID)
    }

    private fun onRecentlyPlayedChanged(stationId: String, recentlyPlayed: List<NowPlaying>?) {
        // Null or empty track data cannot make a TRACK belt appear, so nothing is rebuilt.
        if (recentlyPlayed.isNullOrEmpty()) return
        // Rebuilds only when a list has already been published and it has no home-page TRACK belt.
        // For example, a published [SCHEDULE, RSS] plus a non-empty track list causes a rebuild. A
        // published list that already contains TRACK does not, and neither does a null published
        // value.
        val valObj = contentBeltFeatures.value
        var update = valObj != null
        if (update) {
            update = !valObj!!.any {
                it.showOnHomePage && it.type == Startup.FeatureType.TRACK
            }
        }
        if (update) setContentBeltFeaturesForCurrentStation(stationId)
    }

    /*
    ==================================================================================================================
    SETUP
    ==================================================================================================================
    */

    fun cleanUp() {
        // Every step is guarded by a null check, so calling this before any init does nothing.
        loggedInLiveData?.removeObserver(loggedInObserver)
        feedScope?.cancel()
        feedScope = null
        recentlyPlayedObserver?.let {
            TracksFeedRepo.recentlyPlayedPlusNowPlayingObservableList?.removeObserver(it)
        }
    }

    fun init(stationId: String) {
        Logger.d(this, "Init")

        // Merges both lists returned for the station into the single set of feeds to subscribe to.
        val feeds = ArrayList<ContentFeed<*>>()
        val contentFeeds = TemplateAppCore.getContentFeedsForStation(stationId)
        feeds.addAll(contentFeeds.first)
        feeds.addAll(contentFeeds.second)
        this.contentFeeds = feeds
        // Cancels the collectors from a previous init before new ones start, so feeds for an
        // earlier station stop triggering rebuilds.
        feedScope?.cancel()
        // Dispatchers.Main keeps every rebuild on the main thread, as assigning LiveData.value
        // requires.
        val scope = CoroutineScope(Dispatchers.Main)
        feedScope = scope
        for (feed in feeds) {
            // This scope is cancelled by cleanUp or the next init, which stops the feed collectors
            // that init started.
            scope.launch {
                try {
                    // A feed that returns no channel gets no collector.
                    val chan = feed.openSubscription() ?: return@launch
                    chan.consumeEach {
                        Logger.i(
                            this@ContentBeltRepo,
                            "Checking for changes to content belts, due to feed (${feed.feedName}) update"
                        )
                        // Each feed update launches a separate rebuild on the same scope, so
                        // pending rebuilds also stop once the scope is cancelled.
                        scope.launch {
                            setContentBeltFeaturesForCurrentStation(stationId)
                        }
                    }
                } catch (e: Exception) {
                    // The exception is caught here, so a failing subscription ends only that
                    // feed's collector and the other feeds keep running.
                    e.printStackTrace()
                }
            }
        }

        loggedInObserver = Observer { isLoggedIn ->
            onLoggedInChanged(stationId, isLoggedIn)
        }
        loggedInLiveData =
            LoginRepoDelegate.loggedInObs.also { it.observeForever(loggedInObserver) }

        recentlyPlayedObserver = Observer { recentlyPlayedPlusNowPlaying ->
            onRecentlyPlayedChanged(stationId, recentlyPlayedPlusNowPlaying)
        }
        // If this list is null, no observer is registered and track changes never trigger a
        // rebuild.
        TracksFeedRepo.recentlyPlayedPlusNowPlayingObservableList?.observeForever(
            recentlyPlayedObserver!!
        )


        // Publishes an initial list straight away instead of waiting for the first feed emission.
        setContentBeltFeaturesForCurrentStation(stationId)
    }

    /*
        =================================================================================================================
        Content Belt
        =================================================================================================================
        */

    fun setContentBeltFeaturesForCurrentStation(stationId: String) {
        val allStationFeatures = TemplateAppCore.getStationFeatures(stationId)
        val matchingTypeFeatures = ArrayList<Startup.Station.Feature>()
        for (feature in allStationFeatures) {
            // First pass: only features of a belt type that are flagged for the home page.
            val matches = contentBeltFeatureTypes.contains(feature.type)
            if (matches && feature.showOnHomePage)
                matchingTypeFeatures.add(feature)
        }
        val homeFeature = TemplateAppCore.currentStationHomeFeature
        val advert = homeFeature?.getAdvertByType(Startup.AdvertType.MPU)
        val featuresWithAdvert = ArrayList<Startup.Station.Feature>()
        // The advert placeholder is added only when at least one belt qualifies.
        if (advert != null && matchingTypeFeatures.isNotEmpty()) {
            val featureWithAdvert = Startup.Station.Feature()
            featureWithAdvert.apply {
                id = stationId + "ADVERT_INTERNAL"
                type = Startup.FeatureType.ADVERT_INTERNAL
            }

            // work out where to put it in the content belt
            val insertIndex = advert.insertAtIndex
            // Clamps the requested index to the last position, so the advert always comes before
            // at least one belt. For example, three belts with insertAtIndex 5 give index 2,
            // placing the advert before the third belt, while insertAtIndex 0 puts it first. A
            // negative index never matches below, so no advert is inserted.
            val diff = matchingTypeFeatures.size - 1
            val useInsertIndex = diff.coerceAtMost(insertIndex)
            matchingTypeFeatures.forEachIndexed { index, feature ->
                if (index == useInsertIndex) {
                    featuresWithAdvert.add(featureWithAdvert)
                }
                featuresWithAdvert.add(feature)
            }
        } else {
            featuresWithAdvert.addAll(matchingTypeFeatures)
        }


        val features = ArrayList<Startup.Station.Feature>()
        for (feature in featuresWithAdvert) {
            // Features without an id are skipped; the advert placeholder always has one.
            val id = feature.id ?: continue
            var show = true
            when (feature.type) {
                Startup.FeatureType.TRACK -> {
                    // When now playing is excluded, only past tracks count toward showing the
                    // belt.
                    show = if (feature.excludeNowPlayingOnHomeScreen)
                        TracksFeedRepo.recentlyPlayedList.isNotEmpty()
                    else
                        TracksFeedRepo.recentlyPlayedPlusNowPlayingList.isNotEmpty()
                }
                Startup.FeatureType.SCHEDULE -> {
                    show = ScheduleFeedRepo.getShowsComingUp().isNotEmpty()
                }
                Startup.FeatureType.SOCIAL -> {
                    show = SocialFeedRepo.getSocialItemsForFeature(id)
                        .isNotEmpty()
                }
                Startup.FeatureType.RSS -> {
                    show = NewsFeedRepo.getNewsItemsForFeature(id)
                        .isNotEmpty()
                }
                Startup.FeatureType.ON_DEMAND -> {
                    show = ODFeedRepo.getODItemsForFeature(id).isNotEmpty()
                }
                Startup.FeatureType.YOUTUBE -> {
                    show = YouTubeFeedRepo.getYouTubeItemsForFeature(id)
                        .isNotEmpty()
                }
                Startup.FeatureType.STATIONS -> {
                    // Depends on login state, which is why onLoggedInChanged triggers a rebuild.
                    show =
                        TemplateAppCore.getOtherStationsFilteredByState(LoginRepoDelegate.isLoggedIn())
                            .isNotEmpty()
                }
                Startup.FeatureType.CATCHUP -> {
                    show = ScheduleFeedRepo.getRecentCatchupEpisodes().isNotEmpty()
                }
                Startup.FeatureType.WEB -> {
                    show = TemplateAppCore.getCurrentStationWebLinksForFeature(id)
                        .isNotEmpty()
                }
                // These belts have no data to check and are always kept.
                Startup.FeatureType.SOCIAL_BELT, Startup.FeatureType.CONTACT, Startup.FeatureType.ADVERT_INTERNAL -> {
                    show = true
                }
                else -> {
                    show = false
                }
            }

            // Order from the advert pass is preserved; hidden belts are simply removed.
            if (show) features.add(feature)
        }
        // notify observers that data set has changed on LiveData
        contentBeltFeatures.value = features
    }

    /*
        =================================================================================================================
        Observing
        =================================================================================================================
        */

    fun startObservingContentBeltFeatures(observer: Observer<List<Startup.Station.Feature>>) {
        // observeForever has no lifecycle owner, so each observer stays attached until it is
        // passed to stopObservingContentBeltFeatures.
        contentBeltFeatures.observeForever(observer)
    }

    fun stopObservingContentBeltFeatures(observer: Observer<List<Startup.Station.Feature>>) {
        contentBeltFeatures.removeObserver(observer)
    }
}
