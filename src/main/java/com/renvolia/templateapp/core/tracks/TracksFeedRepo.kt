package com.renvolia.templateapp.core.tracks

import androidx.lifecycle.Observer
import app.feed.FeedConfig as HttpFeedConfig
import app.feed.HttpFeedProvider
import com.google.gson.Gson
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.feed.tracks.TracksFeed
import com.renvolia.framework.feed.tracks.TracksFeedFactory
import com.renvolia.framework.feed.tracks.TracksFeedHelper
import com.renvolia.templateapp.core.applyDynamicParameters
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.FeedProvider
import feed.HandlerResult
import feed.ProviderResult
import logging.Logger

/**
 * The station's now playing and recently played tracks, from its tracks feed, polled by
 * [TracksFeedHelper] as the tracks change.
 */
object TracksFeedRepo {

    private class NowPlayingFeed(config: FeedConfig) : TracksFeed<NowPlayingResponse>(config) {
        override fun onParseData(providerResult: ProviderResult, handlerResult: HandlerResult<NowPlayingResponse>) =
            handlerResult.apply { data = Gson().fromJson(providerResult.inputStream.reader(), NowPlayingResponse::class.java) }
    }

    private object NowPlayingFeedFactory : TracksFeedFactory<NowPlayingResponse, NowPlaying> {
        override fun create(feedConfig: FeedConfig, feedProvider: FeedProvider<*>): TracksFeed<NowPlayingResponse> =
            NowPlayingFeed(FeedConfig(feedProvider, feedConfig.loadingStrategy, feedConfig.bundledResourceDescriptor))
    }

    private var helper = TracksFeedHelper<NowPlayingResponse, NowPlaying>()

    /** Starts polling the tracks feed of [feature], following what [player] plays. */
    fun init(feature: Startup.Station.Feature, player: Player2) {
        Logger.d(this, "init")
        helper.clearDown()
        val url = feature.url ?: return
        helper.init(
            player = player,
            factory = NowPlayingFeedFactory,
            feedProvider = HttpFeedProvider(HttpFeedConfig("${feature.title} : TracksFeed", url.applyDynamicParameters(), cache = false))
        )
        helper.startFeedImmediate()
    }

    fun clearDown() = helper.clearDown()

    @get:JvmName("currentNowPlayingValue")
    val currentNowPlaying: NowPlaying?
        get() = helper.getCurrentNowPlaying()

    fun getCurrentNowPlaying(): NowPlaying? = helper.getCurrentNowPlaying()

    val recentlyPlayedList: List<NowPlaying>
        get() = helper.getRecentlyPlayedList()

    val recentlyPlayedPlusNowPlayingList: List<NowPlaying>
        get() = helper.getRecentlyPlayedPlusNowPlayingList()

    val recentlyPlayedPlusNowPlayingObservableList
        get() = helper.getRecentlyPlayedPlusNowPlayingObservableList()

    fun startObservingCurrentNowPlaying(observer: Observer<NowPlaying?>) = helper.startObservingCurrentNowPlaying(observer)

    fun stopObservingCurrentNowPlaying(observer: Observer<NowPlaying?>) = helper.stopObservingCurrentNowPlaying(observer)
}
