/*
 * Adapts the shared Android Auto service to this app's stations and on-demand content: it answers
 * browse requests, turns a chosen media id into a playback queue, handles search results and adds
 * a return-to-live action. Browse ids are plain strings. The root offers two tabs, and deeper ids
 * carry a '|' followed by arguments read with toStringMap; getChildren passes these to a chain of
 * load methods, each of which ends by handing the filled list to sendChildren, usually from an IO
 * coroutine. playFromMediaId sets AndroidAutoManager.mCurrentList and the queue before calling
 * selectMediaId, and playMusic reads the queue's mediaId and
 * AndroidAutoManager.mCurrentIndexOnQueue to decide what PlaybackController plays. State is shared
 * through the AndroidAutoManager and StationManager singletons, and the custom action provider is
 * swapped in on connect and restored on disconnect.
 */
package com.renvolia.templateapp.autmotiveservicelib.service

import activity.CurrentActivityProvider
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import autolib.R
import autosettings.AndroidAutoSettings
import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.androidauto.AndroidAutoConfig
import com.renvolia.framework.androidauto.AndroidAutoManager
import com.renvolia.framework.androidauto.AndroidAutoService
import com.renvolia.framework.androidauto.QueueConverter
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.MediaSessionCustomActionProvider
import com.renvolia.framework.base.player.NotificationInfo
import com.renvolia.framework.base.player.PlaybackCustomActionProvider
import com.renvolia.framework.base.player.SourceType
import com.renvolia.framework.core.Core
import com.renvolia.framework.player.Player
import com.renvolia.framework.player.common.mediasession.MediaSessionHandler
import com.renvolia.framework.utils.androidauto.AndroidAutoUtils
import com.renvolia.templateapp.autmotiveservicelib.view.activity.androidautolockscreen.TAAndroidAutoLockScreenActivity
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import logging.Logger
import mediaid.MediaIdParser
import playback.Playable
import playback.PlaybackSource
import playback.PlaybackController
import stations.StationManager
import kotlin.ranges.coerceAtMost

/**
 * [AndroidAutoService] extension to provide specific functionality for Template App
 *
 */
abstract class AutoLibService : AndroidAutoService() {

    companion object {
        /**
         * Action id used both by the custom action that AutoLibCustomActionProvider builds and by
         * the match in customAction, so the button reaches its handler only while both sides use
         * this constant.
         */
        const val CUSTOM_ACTION_RETURN_TO_LIVE = ".action.RETURN_TO_LIVE"
        /**
         * Caps how many episodes loadStationOnDemandEpisodes lists for a feature, because the end
         * index is coerceAtMost this value: 25 episodes become the first 10, while 4 stay at 4.
         */
        const val STATION_ON_DEMAND_MAX_LIST_SIZE = 10
    }

    /**
     * Holds the provider that was on AndroidAutoManager when Android Auto connected, so
     * onAndroidAutoDisconnected can put it back. It is null until the first connect.
     */
    private var previousActionProvider: MediaSessionCustomActionProvider? = null

    /**
     * One instance is created per service and installed again on every connect.
     */
    private val customActionProvider = AutoLibCustomActionProvider()

    /**
     * Left to subclasses, which own the app's start-up state.
     */
    abstract override fun isAppInitialising(): Boolean
    abstract override fun isAppInitialised(): Boolean
    abstract override fun initialiseApp()

    override fun onCreate() {
        // Player is initialised and AndroidAutoManager.config is assigned before super.onCreate,
        // so both are already in place while the base class's creation runs.
        Player.init(this)

        // Connects the shared Android Auto layer to this app's player, media session handler,
        // settings, analytics and activity provider, and sets TAAndroidAutoLockScreenActivity as
        // the lock screen.
        AndroidAutoManager.config =
            AndroidAutoConfig(
                playerController = Player,
                mediaSessionHandler = MediaSessionHandler,
                settings = AndroidAutoSettings(),
                analytics = Analytics,
                currentActivityProvider = CurrentActivityProvider,
                autoLockScreen = TAAndroidAutoLockScreenActivity::class.java
            )

        super.onCreate()
    }

    override fun onAndroidAutoConnected() {
        super.onAndroidAutoConnected()

        // The current provider is saved before the swap, so the provider that was active before
        // Android Auto took over can be restored.
        previousActionProvider = AndroidAutoManager.mediaSessionCustomActionProvider
        AndroidAutoManager.mediaSessionCustomActionProvider = customActionProvider
    }

    override fun onAndroidAutoDisconnected() {
        super.onAndroidAutoDisconnected()
        // After the base disconnect handling and Core.handleExitFromTaskRemove, the provider saved
        // at connect is restored, or a fresh PlaybackCustomActionProvider is installed if none was
        // saved.
        Core.handleExitFromTaskRemove()
        AndroidAutoManager.mediaSessionCustomActionProvider =
            previousActionProvider ?: PlaybackCustomActionProvider()
    }

    /**
     * The base handler sees every action first. Only CUSTOM_ACTION_RETURN_TO_LIVE gets extra
     * handling here; every other action falls into the empty branch.
     */
    override fun customAction(action: String?, extras: Bundle?) {
        Logger.d(this, "customAction $action, $extras")
        super.customAction(action, extras)

        when (action) {
            CUSTOM_ACTION_RETURN_TO_LIVE -> {
                // Without a current station there is nothing to return to, so the action is
                // dropped before any queue work starts.
                val currentStation = StationManager.currentStation ?: return
                // The station queue is rebuilt first, and playback starts only in the completion
                // callback, on Main.
                preLoadCurrentStation {
                    CoroutineScope(Main).launch {
                        val playingQueue = AndroidAutoManager.nowPlayingQueue.playingQueue
                        // With more than one queued item, the whole station list plays from the
                        // current station's index, so next and previous move between stations. A
                        // queue of zero or one item plays the station alone. A station that
                        // StationManager cannot find gets index -1, and nothing plays in the list
                        // branch.
                        if (!playingQueue.isNullOrEmpty() &&
                            playingQueue.size > 1
                        ) {
                            val indexOf = StationManager.getStationIdx(currentStation)
                            if (indexOf >= 0) PlaybackController.play(
                                StationManager.stations,
                                indexOf
                            )
                        } else {
                            currentStation.play()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * No root extras and no parent titles are supplied for the browse tree.
     */
    override fun getRootExtras(): Bundle? {
        return null
    }

    override fun getParentTitle(parentId: String): String? {
        return null
    }

    /**
     * Returns a flag and a list. For __ROOT__ and __SUGGESTED__, the list is filled before
     * returning and the flag is false. The MEDIA_ID_ON_DEMAND and MEDIA_ID_STATIONS branches set
     * the flag to true and fill the same list later through loader methods that end in
     * sendChildren. An id that matches no branch returns false with an empty list.
     */
    override fun getChildren(
        parentMediaId: String
    ): Pair<Boolean, MutableList<MediaBrowserCompat.MediaItem>> {
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
        var result = false
        when (parentMediaId) {
            "__ROOT__" -> {
                Logger.d(this, "OnLoadChildren.ROOT")
                // The root shows two browsable tabs, stations and on demand, with titles from
                // LanguagesFeedRepo and icons given as resource content URIs.
                mediaItems.add(
                    StationManager.generateBrowsableMediaItem(
                        mediaId = "MEDIA_ID_STATIONS",
                        title = LanguagesFeedRepo.strings.android_auto_station_tab,
                        iconUri = AndroidAutoUtils.asResourceContentURI(
                            R.drawable.android_auto_current_station,
                            this
                        )
                    )
                )

                mediaItems.add(
                    StationManager.generateBrowsableMediaItem(
                        mediaId = "MEDIA_ID_ON_DEMAND",
                        title = LanguagesFeedRepo.strings.android_auto_on_demand_tab,
                        iconUri = AndroidAutoUtils.asResourceContentURI(
                            R.drawable.android_auto_on_demand,
                            this
                        )
                    )
                )
            }

            "MEDIA_ID_ON_DEMAND" -> {
                // Work moves to IO. With more than one station, the prebuilt station list is sent.
                // A single-station app skips that level and opens the current station's on-demand
                // features directly, using an empty string as the station id if there is no
                // current station.
                CoroutineScope(IO).launch {
                    if (TemplateAppCore.numberOfStations > 1) {
                        // -- Add Stations to mediaItem list
                        mediaItems.addAll(StationManager.stationsOnDemandBrowsableMediaItems)
                        sendChildren(
                            mediaItems = mediaItems,
                            mediaID = parentMediaId
                        )
                    } else {
                        // -- Load station content directly
                        val stationId = TemplateAppCore.currentStation?.stationId ?: ""
                        loadStationOnDemandFeatures(parentMediaId, stationId, mediaItems)
                    }
                }

                // true marks that the children arrive later through sendChildren, not in the
                // returned list.
                result = true
            }

            "MEDIA_ID_STATIONS" -> {
                // Same split as the on-demand tab: several stations give the station list, and a
                // single station goes straight to its directory.
                CoroutineScope(IO).launch {
                    if (TemplateAppCore.numberOfStations > 1) {
                        // -- Add Stations to mediaItem list
                        mediaItems.addAll(StationManager.stationsMediaItems)
                        sendChildren(
                            mediaItems = mediaItems,
                            mediaID = parentMediaId
                        )
                    } else {
                        // -- Load station content directly
                        val stationId = TemplateAppCore.currentStation?.stationId ?: ""
                        loadStationDirectory(parentMediaId, stationId, mediaItems)
                    }
                }
                result = true
            }

            "__SUGGESTED__" -> {
                // Suggested items are built from all stations and returned at once, with the flag
                // left false.
                Logger.d(this, "OnLoadChildren.SUGGESTED")
                mediaItems.addAll(
                    StationManager.getSuggestedMediaItems(
                        TemplateAppCore.stations
                    )
                )
            }

            else -> if (parentMediaId.contains("MEDIA_ID_ON_DEMAND") ||
                parentMediaId.contains("MEDIA_ID_STATIONS")
            ) {
                // -- Parse Parent ID
                val splitMediaID = parentMediaId.split("|").toTypedArray()

                // Check we have has a parent
                if (splitMediaID.size > 1) {
                    // Only the segment after the first '|' is parsed into arguments; any later
                    // segments are ignored.
                    val parentArgsMap = splitMediaID[1].toStringMap()

                    // Extract arguments
                    val stationId = parentArgsMap["stationId"]
                    // Which of stationId, featureId and feedId are present decides how deep the
                    // level to load is.
                    val featureId = parentArgsMap["featureId"]
                    val feedId = parentArgsMap["feedId"]

                    // MEDIA_ID_ON_DEMAND is tested first, so an id that contains both tokens is
                    // treated as on demand.
                    when {
                        parentMediaId.contains("MEDIA_ID_ON_DEMAND") -> {
                            when {
                                // The most specific case is tested first. All three ids list one
                                // feed's episodes, stationId with featureId lists that feature's
                                // feeds or episodes, and stationId alone lists the station's
                                // features. Without a stationId nothing is loaded.
                                stationId != null && featureId != null && feedId != null -> {
                                    // -- Load Episodes
                                    loadOnDemandEpisodes(
                                        parentMediaId = parentMediaId,
                                        stationId = stationId,
                                        featureId = featureId,
                                        feedId = feedId,
                                        mediaItems = mediaItems
                                    )
                                }

                                stationId != null && featureId != null -> {
                                    // -- Feature episodes
                                    loadFeatureEpisodes(
                                        parentMediaId = parentMediaId,
                                        stationId = stationId,
                                        featureId = featureId,
                                        mediaItems = mediaItems
                                    )
                                }

                                stationId != null -> {
                                    // -- Load Feature list for Station
                                    loadStationOnDemandFeatures(
                                        parentMediaId = parentMediaId,
                                        stationId = stationId,
                                        mediaItems = mediaItems
                                    )
                                }
                            }
                        }

                        parentMediaId.contains("MEDIA_ID_STATIONS") -> {
                            when {
                                // Under the stations tab, a feature id leads to its capped episode
                                // list, and a station id alone leads to the station directory.
                                stationId != null && featureId != null -> {
                                    // -- Load station episodes for the feature
                                    loadStationOnDemandEpisodes(
                                        parentMediaId = parentMediaId,
                                        stationId = stationId,
                                        featureId = featureId,
                                        mediaItems = mediaItems
                                    )
                                }

                                stationId != null -> {
                                    // -- Load Feature list for Station
                                    loadStationDirectory(
                                        parentMediaId = parentMediaId,
                                        stationId = stationId,
                                        mediaItems = mediaItems
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }

                result = true
            }
        }

        return Pair(result, mediaItems)
    }

    /**
     * Before selectMediaId runs, the current list and queue are set to match the browse level the
     * item came from. selectMediaId is still called when the parent is not recognised. A null id
     * is ignored entirely.
     */
    override fun playFromMediaId(uniqueMusicID: String?, extras: Bundle?) {
        if (uniqueMusicID == null) return

        // -- Extract the browse category from uniqueMusicID
        val splitMediaID = MediaIdParser.extractBrowseCategoryFromMediaID(uniqueMusicID)

        // Ids without a browse category, meaning fewer than two parts, skip the queue setup.
        if (splitMediaID.size >= 2) {
            val parent = splitMediaID[0]
            val splitMediaIDParent = parent.split("|").toTypedArray()

            // -- Locate the parent from the MediaItem Args
            when {
                // -- Keep track of the current parent via MediaSession
                "__SUGGESTED__" == parent -> {
                    // -- Create a map of Services and mediaItems
                    StationManager.suggestedMediaItemsMap = StationManager
                        .createMediaMetaDataFromStationServices(TemplateAppCore.stations)

                    // The suggested map is rebuilt from all stations on each play. It then becomes
                    // the current list and the queue titled __SUGGESTED__, the same string
                    // playMusic compares against.
                    AndroidAutoManager.mCurrentList = StationManager.suggestedMediaItemsMap
                    updateQueue(
                        QueueConverter.convertToQueue(
                            ArrayList(
                                StationManager.suggestedMediaItemsMap.values
                            )
                        ),
                        "__SUGGESTED__"
                    )
                }

                // -- Keep track of the current parent via MediaSession
                "MEDIA_ID_STATIONS" == parent -> {
                    // Station items reuse the current stations map. The queue title
                    // MEDIA_ID_STATIONS is what playMusic checks to take its station branch.
                    AndroidAutoManager.mCurrentList =
                        StationManager.currentStationsMediaItemMap
                    updateQueue(
                        QueueConverter.convertToQueue(
                            ArrayList(
                                StationManager.currentStationsMediaItemMap.values
                            )
                        ),
                        "MEDIA_ID_STATIONS"
                    )
                }

                parent.contains("MEDIA_ID_ON_DEMAND") -> {
                    // feedId takes precedence over featureId, so a parent with both is queued as
                    // the feed's channel items. If the lookup returns null, mCurrentList becomes
                    // null and the queue is left unchanged.
                    if (splitMediaIDParent.size > 1) {
                        val parentArgsMap = splitMediaIDParent[1].toStringMap()
                        val feedId = parentArgsMap["feedId"]
                        val featureId = parentArgsMap["featureId"]

                        when {
                            feedId != null -> {
                                // -- Load Feed OnDemand Items
                                AndroidAutoManager.mCurrentList =
                                    StationManager.getOnDemandChannelMediaMetadataItemMapFor(
                                        feedId
                                    )

                                // The title puts the id after MEDIA_ID_ON_DEMAND|, so playMusic's
                                // contains check still matches it.
                                AndroidAutoManager.mCurrentList?.let {
                                    updateQueue(
                                        QueueConverter.convertToQueue(
                                            ArrayList(
                                                it.values
                                            )
                                        ),
                                        "MEDIA_ID_ON_DEMAND|$feedId"
                                    )
                                }

                            }

                            // Feature-level list, used when the parent names a feature but no
                            // feed.
                            featureId != null -> {
                                // -- Load Feature OnDemand Items
                                AndroidAutoManager.mCurrentList =
                                    StationManager.getOnDemandFeatureMediaMetadataItemMapFor(
                                        featureId
                                    )

                                AndroidAutoManager.mCurrentList?.let {
                                    updateQueue(
                                        QueueConverter.convertToQueue(
                                            ArrayList(
                                                it.values
                                            )
                                        ),
                                        "MEDIA_ID_ON_DEMAND|$featureId"
                                    )
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }

        // Runs for every non-null id, whichever branch above ran.
        selectMediaId(uniqueMusicID)
    }

    override fun onSearch(query: String?, extras: Bundle?) {
        // A null or empty query shows an error instead of searching. Otherwise this service is
        // passed to StationManager.startSearch.
        if (query.isNullOrEmpty()) {
            showError("No results were found")
        } else {
            StationManager.startSearch(query, this)
        }
    }

    /**
     * Lists up to STATION_ON_DEMAND_MAX_LIST_SIZE episodes of one feature. It takes them from
     * cache if StationManager already holds them, and otherwise waits for
     * TemplateAppCore.startODFeeds to deliver items. A missing feature, or one without feeds,
     * sends the list unchanged. Every branch ends in one sendChildren call.
     */
    private fun loadStationOnDemandEpisodes(
        parentMediaId: String,
        stationId: String,
        featureId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        val feature = TemplateAppCore.getStationFeatureById(stationId, featureId)
        val feeds = feature?.feeds

        if (feature != null && !feeds.isNullOrEmpty()) {
            if (StationManager.hasODMediaItemsFor(featureId)) {
                CoroutineScope(IO).launch {
                    // -- We already have items in cache, just add them to collection
                    val episodes = StationManager.getODMediaItemsFor(featureId)
                    // The cap is applied to the cached list: for 12 cached episodes, subList(0,
                    // 10) is added.
                    mediaItems.addAll(episodes.subList(
                        0,
                        episodes.size.coerceAtMost(STATION_ON_DEMAND_MAX_LIST_SIZE)
                    ))
                    sendChildren(
                        mediaItems = mediaItems,
                        mediaID = parentMediaId
                    )
                }
            } else {
                // -- Load episodes from feeds
                TemplateAppCore.startODFeeds(stationId, featureId) { odItems ->
                    CoroutineScope(IO).launch {
                        // Items are capped before conversion. A null result still reaches
                        // sendChildren with whatever the list already held.
                        odItems?.let {
                            mediaItems.addAll(
                                StationManager.getODMediaItemsFor(
                                    featureId,
                                    it.subList(0, it.size.coerceAtMost(STATION_ON_DEMAND_MAX_LIST_SIZE))
                                )
                            )
                        }
                        sendChildren(
                            mediaItems = mediaItems,
                            mediaID = parentMediaId
                        )
                    }
                }
            }
        } else {
            sendChildren(
                mediaItems = mediaItems,
                mediaID = parentMediaId
            )
        }
    }

    /**
     * Builds a station's directory: a live entry for the station first, then its on-demand
     * features. The live entry gets the listen_live title only when features exist; otherwise
     * title null is passed. For example, 3 features give a titled live item followed by the 3
     * features. An unknown station id, or a null station item, leaves only the features.
     */
    internal fun loadStationDirectory(
        parentMediaId: String,
        stationId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        // -- Load Feature list for Station
        CoroutineScope(IO).launch {
            val features = StationManager.getStationsODFeatureMediaItems(
                stationId = stationId,
                title = LanguagesFeedRepo.strings.podcasts_latest_episode ?: ""
            )
            val title =
                if (features.isNotEmpty()) LanguagesFeedRepo.strings.listen_live else null
            TemplateAppCore.getStationWithId(stationId)?.let {
                StationManager.getStationDirectoryStationMediaItem(it, title)
                    ?.let { stationItem ->
                        mediaItems.add(stationItem)
                    }
            }

            mediaItems.addAll(features)
            sendChildren(
                mediaItems = mediaItems,
                mediaID = parentMediaId
            )
        }
    }

    /**
     * Skips a level where it can. A single ON_DEMAND feature goes straight to its episodes, with a
     * null feature id becoming an empty string. Several features are listed. None, or an unknown
     * station, sends the list unchanged.
     */
    internal fun loadStationOnDemandFeatures(
        parentMediaId: String,
        stationId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        val features = TemplateAppCore
            .getStationWithId(stationId)
            ?.getFeatureByType(Startup.FeatureType.ON_DEMAND)

        if (!features.isNullOrEmpty()) {
            if (features.size == 1) {
                // -- Single feature, load its episodes
                val featureId = features.first().id
                loadFeatureEpisodes(parentMediaId, stationId, featureId ?: "", mediaItems)
            } else {
                loadOnDemandFeatures(
                    parentMediaId = parentMediaId,
                    stationId = stationId,
                    mediaItems = mediaItems
                )
            }
        } else {
            sendChildren(
                mediaItems = mediaItems,
                mediaID = parentMediaId
            )
        }
    }

    /**
     * Same shortcut one level down. A single feed opens its episodes directly and several feeds
     * are listed as channels. No feeds, or a single feed without an id, sends the list as it is.
     * Every path ends in one sendChildren, either here or in the loader it calls.
     */
    private fun loadFeatureEpisodes(
        parentMediaId: String,
        stationId: String,
        featureId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        val feeds = StationManager.getFeatureById(stationId, featureId)?.feeds

        if (!feeds.isNullOrEmpty()) {
            if (feeds.size == 1) {
                // -- Load Channel ODs
                val feedId = feeds[0].id
                if (feedId != null) {
                    loadOnDemandEpisodes(
                        parentMediaId = parentMediaId,
                        stationId = stationId,
                        featureId = featureId,
                        feedId = feedId,
                        mediaItems = mediaItems
                    )
                } else {
                    sendChildren(
                        mediaItems = mediaItems,
                        mediaID = parentMediaId
                    )
                }
            } else {
                loadOnDemandChannels(
                    parentMediaId = parentMediaId,
                    channels = feeds,
                    stationId = stationId,
                    featureId = featureId,
                    mediaItems = mediaItems
                )
            }
        } else {
            sendChildren(
                mediaItems = mediaItems,
                mediaID = parentMediaId
            )
        }
    }

    /**
     * Converts the feeds into channel items on IO and sends them after any items already in the
     * list.
     */
    private fun loadOnDemandChannels(
        parentMediaId: String,
        channels: List<Startup.Station.Feed>,
        stationId: String,
        featureId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        CoroutineScope(IO).launch {
            val channelMediaItems = StationManager.getODChannelsMediaItemsFor(
                feeds = channels,
                stationId = stationId,
                featureId = featureId
            )
            mediaItems.addAll(channelMediaItems)
            sendChildren(
                mediaItems = mediaItems,
                mediaID = parentMediaId
            )
        }
    }

    /**
     * Lists the station's on-demand features as browsable items on IO.
     */
    private fun loadOnDemandFeatures(
        parentMediaId: String,
        stationId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        CoroutineScope(IO).launch {
            val featureMediaItems = StationManager.getODFeatureMediaItems(stationId)
            mediaItems.addAll(featureMediaItems)

            sendChildren(
                mediaItems = mediaItems,
                mediaID = parentMediaId
            )
        }
    }

    /**
     * Looks for items cached under the feature and feed pair. Without them, it starts that feed
     * and converts the ODItems it delivers. Unlike loadStationOnDemandEpisodes, no cap is applied
     * here. A null delivery still sends the list.
     */
    private fun loadOnDemandEpisodes(
        parentMediaId: String,
        stationId: String,
        featureId: String,
        feedId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        if (StationManager.hasODMediaItemsFor(featureId, feedId)) {
            CoroutineScope(IO).launch {
                val odMediaItemsFor = StationManager
                    .getODMediaItemsFor(featureId, feedId)
                mediaItems.addAll(odMediaItemsFor)
                sendChildren(
                    mediaItems = mediaItems,
                    mediaID = parentMediaId
                )
            }
        } else {
            // -- Start OD Feed
            TemplateAppCore.startODFeed(stationId, featureId, feedId) { odItems: List<ODItem>? ->
                CoroutineScope(IO).launch {
                    odItems?.let {
                        mediaItems.addAll(
                            StationManager.getODMediaItemsFor(
                                featureId,
                                feedId,
                                odItems
                            )
                        )
                    }
                    sendChildren(
                        mediaItems = mediaItems,
                        mediaID = parentMediaId
                    )
                }
            }
        }
    }

    /**
     * The given queue and title are not read. When AndroidAutoManager has no playing queue or no
     * media id yet, the current station's queue is preloaded instead.
     */
    override fun onQueueUpdated(
        queue: ArrayList<MediaSessionCompat.QueueItem>?,
        queueTitle: String?
    ) {
        if ((AndroidAutoManager.nowPlayingQueue.playingQueue == null) ||
            (AndroidAutoManager.nowPlayingQueue.mediaId == null)
        ) {
            preLoadCurrentStation()
        }
    }

    /**
     * Left empty; the return-to-live button is built by AutoLibCustomActionProvider, which is
     * installed on connect.
     */
    override fun addCustomActions(stateBuilder: PlaybackStateCompat.Builder) {
        // -- Don't add custom actions
    }

    /**
     * Chooses what to play from the queue's mediaId and the ids parsed from uniqueMusicID;
     * musicType is not read. Station and suggested queues switch station if needed and play it.
     * On-demand queues play a feed's or feature's items at
     * AndroidAutoManager.mCurrentIndexOnQueue, and search queues play the search result at that
     * index. Any other mediaId plays nothing.
     */
    override fun playMusic(
        uniqueMusicID: String,
        nowPlayingQueue: QueueConverter.NowPlayingQueue,
        musicType: String
    ) {
        // -- Utility for extracting station and service IDs from MediaID (uniqueMusicID)
        val mediaIDMap = uniqueMusicID.toStringMap()

        // These are exact matches, while on-demand and search titles below are matched with
        // contains, since their titles carry a suffix.
        val onStationsRoot =
            "MEDIA_ID_STATIONS" == nowPlayingQueue.mediaId
        val onSuggestedMediaRoot =
            "__SUGGESTED__" == nowPlayingQueue.mediaId

        when {
            onStationsRoot || onSuggestedMediaRoot -> {
                // The station is switched only when the chosen one differs from the current
                // station.
                mediaIDMap["stationId"]?.let {
                    if (!StationManager.isCurrentStation(it)) {
                        StationManager
                            .switchStationTo(it)
                    }
                }

                // Same rule as return-to-live: a queue of more than one item plays the full
                // station list from this station's index, otherwise the station plays alone.
                StationManager.currentStation?.let {
                    // -- Now we have switched station play the item from the relevant station
                    val playingQueue = AndroidAutoManager.nowPlayingQueue.playingQueue
                    if (!playingQueue.isNullOrEmpty() &&
                        playingQueue.size > 1
                    ) {
                        val indexOf = StationManager.getStationIdx(it)
                        if (indexOf >= 0) PlaybackController.play(
                            StationManager.stations,
                            indexOf
                        )
                    } else {
                        it.play()
                    }
                }
            }

            nowPlayingQueue.mediaId?.contains("MEDIA_ID_ON_DEMAND") == true -> {
                // -- Parse uniqueMusicID
                val featureId = mediaIDMap["featureId"]
                val feedId = mediaIDMap["feedId"]

                when {
                    // A feed id narrows playback to that feed's channel items. A null list plays
                    // nothing.
                    featureId != null && feedId != null -> {
                        // -- Play on demand feed
                        val queue = StationManager.getOnDemandChannelItemsFor(feedId)
                        queue?.let {
                            PlaybackController.play(
                                it,
                                AndroidAutoManager.mCurrentIndexOnQueue
                            )
                        }
                    }

                    // Without a feed id, the feature's items are played. With neither id, nothing
                    // is played.
                    featureId != null -> {
                        // -- Play on demand feature
                        val queue =
                            StationManager.getOnDemandFeatureItemsFor(featureId)
                        queue?.let {
                            PlaybackController.play(
                                it,
                                AndroidAutoManager.mCurrentIndexOnQueue
                            )
                        }
                    }
                }
            }

            nowPlayingQueue.mediaId?.contains("MEDIA_ID_SEARCH") == true -> {
                // -- Play
                val serviceList = StationManager.searchResults
                // handleSearchResults sets this index to 0 for each new search.
                val currentIndexOnQueue = AndroidAutoManager.mCurrentIndexOnQueue

                // The index must fall inside StationManager.searchResults; with 3 results, an
                // index of 3 plays nothing.
                if (!serviceList.isNullOrEmpty() && currentIndexOnQueue < serviceList.size) {
                    serviceList[currentIndexOnQueue].let {
                        // A station result becomes the current station before the whole result
                        // list plays from this index.
                        if (it is Startup.Station) {
                            it.id?.let { stationId ->
                                if (!StationManager.isCurrentStation(stationId)) {
                                    StationManager.switchStationTo(stationId)
                                }
                            }
                        }

                        PlaybackController.play(
                            serviceList,
                            currentIndexOnQueue
                        )
                    }
                }
            }

            else -> {}
        }

    }

    /**
     * On IO, points AndroidAutoManager at the current station list, queues it under
     * MEDIA_ID_STATIONS and moves mCurrentIndexOnQueue to the current station. With no current
     * station nothing happens, and onComplete is never called.
     */
    private fun preLoadCurrentStation(onComplete: (() -> Unit)? = null) {
        StationManager.currentStation?.let { currentStation ->
            CoroutineScope(IO).launch {
                AndroidAutoManager.mCurrentList = StationManager.currentStationsMediaItemMap

                val currentStationsList =
                    ArrayList(StationManager.currentStationsMediaItemMap.values)

                // -- Set active source according to queue index
                currentStation.sourceForService?.let { source ->
                    CoroutineScope(Main).launch {
                        // This Main launch is not awaited, so updateQueue and onComplete below may
                        // run before this init. If currentSource is set, the notification is reset
                        // with empty info and the session state set to STOPPED at position 0. A
                        // station without sourceForService skips this block.
                        source.let { playbackSource ->
                            AndroidAutoManager.init(
                                currentStation,
                                playbackSource
                            )
                            AndroidAutoManager.currentSource?.let {
                                AndroidAutoManager.updateNotification(NotificationInfo())
                                AndroidAutoManager.setMediaSessionPlaybackState(
                                    AIMPlayerEvent.PlaybackState.STOPPED,
                                    it,
                                    0L
                                )
                            }
                        }
                    }
                }

                // The queue order follows the order of currentStationsMediaItemMap's values.
                val queue = QueueConverter.convertToQueue(currentStationsList)

                updateQueue(queue, "MEDIA_ID_STATIONS")

                // An index of -1, meaning the station is not in the list, leaves
                // mCurrentIndexOnQueue unchanged.
                val stationIdx = StationManager.getStationIdx(currentStation)
                if (stationIdx >= 0) {
                    AndroidAutoManager.mCurrentIndexOnQueue = stationIdx
                }

                // Invoked on the IO coroutine, so callers that touch playback move to Main
                // themselves, as customAction does.
                onComplete?.invoke()
            }
        }
    }

    /**
     * Custom action provider adding a return to live action for on demand playback
     */
    class AutoLibCustomActionProvider : PlaybackCustomActionProvider() {
        /**
         * Return to live is listed first, followed by every action from the parent provider. For
         * sources that are not IP_OD, or null sources, only the parent's actions are returned.
         */
        override fun getCustomActions(
            context: Context,
            playbackState: AIMPlayerEvent.PlaybackState,
            positionMs: Long,
            playbackSpeed: Float,
            hasNext: Boolean,
            hasPrevious: Boolean,
            sourceType: PlaybackSource?
        ): MutableList<PlaybackStateCompat.CustomAction> {
            val customActions = mutableListOf<PlaybackStateCompat.CustomAction>()

            // -- Return to live is only offered for on demand sources
            if (sourceType?.sourceType == SourceType.IP_OD) {
                // An empty extras bundle is attached to the action.
                val extras = Bundle()
                customActions.add(
                    PlaybackStateCompat.CustomAction.Builder(
                        CUSTOM_ACTION_RETURN_TO_LIVE,
                        context.getString(R.string.media_session_custom_action_return_to_live),
                        R.drawable.return_to_live
                    )
                        .setExtras(extras)
                        .build()
                )
            }
            // -- Add any super actions
            customActions.addAll(
                super.getCustomActions(
                    context,
                    playbackState,
                    positionMs,
                    playbackSpeed,
                    hasNext,
                    hasPrevious,
                    sourceType
                )
            )

            return customActions
        }
    }

    /**
     * Handles the results of a search. Empty results show an error naming the query. Otherwise, a
     * map and a queue titled MEDIA_ID_SEARCH are built on IO, the queue index is reset to 0, and
     * the top result plays on Main.
     */
    fun handleSearchResults(query: String, services: List<Playable>) {

        if (services.isEmpty()) {
            showError("No results found for $query")
        } else {
            // -- We have search results handle them accordingly
            CoroutineScope(IO).launch {
                // -- Create a mapping of all services from search results
                StationManager.searchListById =
                    StationManager.createMediaMetaDataForSearchResults(services)

                // -- Set queue collection for search results
                val searchQueue =
                    ArrayList(QueueConverter.convertToQueue(StationManager.searchListById.values))

                // -- Set the current list and queue, the services will be played via PlaybackController
                AndroidAutoManager.mCurrentList = StationManager.searchListById
                // The title contains MEDIA_ID_SEARCH, which routes later picks from this queue to
                // playMusic's search branch and StationManager.searchResults.
                updateQueue(
                    searchQueue,
                    "MEDIA_ID_SEARCH"
                )

                // -- Notify AAManager the queue index to use
                AndroidAutoManager.mCurrentIndexOnQueue = 0

                // Playback runs on Main after the queue is set. A top result that is a station
                // first becomes the current station, and then the full list plays from index 0.
                CoroutineScope(Main).launch {
                    // -- First item in list is the top item
                    val result = services[0]

                    if (result is Startup.Station) {
                        result.id?.let { stationId ->
                            if (!StationManager.isCurrentStation(stationId)) {
                                StationManager.switchStationTo(stationId)
                            }
                        }
                    }

                    // -- Set playlist in Playback Controller and play from 0 (top item of list)
                    PlaybackController.play(services, 0)
                }
            }
        }
    }
}
