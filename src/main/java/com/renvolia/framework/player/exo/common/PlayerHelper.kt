/*
 * Wraps one ExoPlayer instance for audio playback from network URLs or local file and content
 * URIs. It turns the player's callbacks into AIMPlayerEvent objects for registered
 * PlayerEventListeners. A caller registers listeners and then calls one of the two init overloads.
 * Each overload resets the player (release, then rebuild), stores the bearer, source and service,
 * prepares a media source and tells InitListeners the helper is ready. Player callbacks map state,
 * apply a pending seek once ready, restart on some load errors and forward metadata. They share
 * state with play() and restart() through bearer, pendingSeekMs and retryCount; handleError and
 * stop() clear bearer, which leaves restart() nothing to rebuild.
 */
package com.renvolia.framework.player.exo.common

import ads.ImaAdsLoaderProvider
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.AIMPlayerEvent.MetaDataType
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.framework.base.player.AIMPlayerEvent.PlayerEvent
import com.renvolia.framework.base.player.ErrorCode
import com.renvolia.framework.base.player.SourceType
import com.renvolia.framework.player.PlayableImpl
import com.renvolia.framework.player.common.extensions.isContentFile
import com.renvolia.framework.player.common.extensions.isRawFile
import com.renvolia.framework.player.common.extensions.isValid
import com.renvolia.framework.utils.connectivity.isConnected
import logging.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import playback.Bearer
import playback.Playable
import playback.PlaybackSource
import playback.PlayerEventListener
import playback.UriBearer
import playback.UrlBearer

/**
 * The constructor arguments seed the public configuration vars below. Most of them are only read
 * when an init overload or initPlayer runs, so a change takes effect on the next init rather than
 * on the current player.
 */
@Suppress("MemberVisibilityCanBePrivate")
class PlayerHelper(handleRetries: Boolean = true,
                   retryDelayMs: Long = 1000L,
                   maxRetryCount: Int = 3,
                   handleAudioFocus: Boolean = true,
                   userAgent: String? = System.getProperty("http.agent"),
                   headers: Map<String, String> = HashMap(),
                   adsLoaderProviderType: AdsLoaderProviderType? = null,
                   interceptors: List<Interceptor>? = null) : Player.Listener, AnalyticsListener, MetadataOutput {

    /**
     * The client below is shared by every instance. Each URL init derives its own client from it
     * with newBuilder(), which leaves the shared client unchanged.
     */
    companion object {
        /**
         * The number of automatic restarts onPlayerError allows for BehindLiveWindowException or
         * InvalidResponseCodeException before it reports a playback error. retryCount is reset
         * when playback reaches PLAYING or when the limit is hit.
         */
        const val BEHIND_WINDOW_EXCEPTION_MAX_RETRY = 2
        /**
         * Clients built from this one with newBuilder() share its connection pool and dispatcher,
         * as OkHttp does for derived clients.
         */
        val okHttpClient: OkHttpClient = OkHttpClient()
    }

    /**
     * During an init the calls arrive in this order: onPlayerReleased from cleanUpPlayer, then
     * onPlayerInitialised once a new player is built, then onPlayerHelperInitialised after the
     * media source is prepared.
     */
    interface InitListener {
        fun onPlayerHelperInitialised()

        fun onPlayerInitialised(player: ExoPlayer)

        fun onPlayerReleased()
    }

    /**
     * Read only by the URI init, where it decides whether retryPolicy is attached; the URL init
     * does not consult it.
     */
    var handleRetries = handleRetries

    var retryDelayMs = retryDelayMs

    var maxRetryCount = maxRetryCount

    /**
     * Passed to setAudioAttributes in initPlayer. When true, ExoPlayer requests and abandons audio
     * focus itself, so the value applies to the player built by the next init.
     */
    var handleAudioFocus = handleAudioFocus

    /**
     * Passed to OkHttpDataSourceFactory in the URL init only; the URI init does not use it.
     */
    var userAgent = userAgent

    /**
     * Only the IMA value attaches an ads loader, and only when a player exists at URL init time.
     */
    var adsLoaderProviderType = adsLoaderProviderType

    /**
     * Sent with every request through the data source factory that the URL init builds.
     */
    var headers = headers

    /**
     * Each entry is added as a network interceptor on the per-init OkHttp client; null adds none.
     */
    var interceptors = interceptors

    val isHandlingRetries: Boolean
        get() = handleRetries

    val isHandlingAudioFocus: Boolean
        get() = handleAudioFocus

    /**
     * Null until initPlayer runs with a non-null context. resetPlayer replaces it on every init.
     */
    private var player: ExoPlayer? = null
    /**
     * Both lists ignore duplicate adds and notify in insertion order.
     */
    private var playerEventListeners = ArrayList<PlayerEventListener>()
    private var initListeners = ArrayList<InitListener>()

    // Last volume set, restored when unmuting
    private var lastVolume = -1f

    /**
     * Built from the constructor's maxRetryCount and retryDelayMs. It is attached only by the URI
     * init, and only when handleRetries is true.
     */
    private val retryPolicy = RetryPolicy(maxRetryCount, retryDelayMs)
    /**
     * Counts restarts triggered by onPlayerError; compared against
     * BEHIND_WINDOW_EXCEPTION_MAX_RETRY.
     */
    private var retryCount = 0

    /**
     * Set by both init overloads and cleared by stop, cleanUp and handleError. restart() picks the
     * init overload from its runtime type and does nothing when it is null.
     */
    var bearer: Bearer? = null
        private set

    /**
     * Placeholder until init stores the caller's source. Its sourceType goes into every dispatched
     * event, and its canPause decides whether pause() pauses or stops.
     */
    private var source: PlaybackSource = PlayableImpl.SourceImpl()
    private var service: Playable = PlayableImpl()
    /**
     * -1 means no pending seek. Init sets it only for seekTo > 0, and onPlayerStateChanged
     * consumes it at the first READY. Example: init with seekTo 30000 makes the player seek to
     * 30000 once ready, then resets the value to -1.
     */
    private var pendingSeekMs = -1L

    /**
     * Overrides the default policy so every load error waits the same fixed delay. Returning a
     * delay rather than C.TIME_UNSET makes the loader treat each error as retryable until the
     * minimum retry count is reached.
     */
    inner class RetryPolicy(private val maxRetryCount: Int, private val retryDelayMs: Long) : DefaultLoadErrorHandlingPolicy() {

        /**
         * Returns the same count for every data type, whether media, manifest or otherwise.
         */
        @Suppress("OVERRIDE_DEPRECATION")
        override fun getMinimumLoadableRetryCount(dataType: Int): Int = maxRetryCount

        /**
         * The delay does not grow with the attempt number. With the defaults, each retry waits
         * 1000 ms.
         */
        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long = retryDelayMs
    }

    /**
     * Falls back to normal speed 1f when no player exists.
     */
    val playbackSpeed: Float
        get() = player?.playbackParameters?.speed ?: 1f

    /**
     * Reading this while playing calls mapPlaybackState, which also resets retryCount to 0.
     */
    val playbackState: PlaybackState
        get() = player?.let { mapPlaybackState(it.playWhenReady, it.playbackState) } ?: PlaybackState.STOPPED

    /**
     * Wall-clock start of the current window in ms, or -1 with no player or an empty timeline.
     */
    val windowStartTime: Long
        get() {
            return player?.let {
                var realTimeWindowOffset = -1L
                        if (!it.currentTimeline.isEmpty) {
                    val playerWindow = Timeline.Window()
                    it.currentTimeline.getWindow(it.currentMediaItemIndex, playerWindow)
                    realTimeWindowOffset = playerWindow.windowStartTimeMs
                    // When the window has no real start time, it is estimated as now minus the
                    // window duration. Example: a 600000 ms window read at time T gives T -
                    // 600000.
                    if (realTimeWindowOffset == C.TIME_UNSET) {
                        realTimeWindowOffset = System.currentTimeMillis() - playerWindow.durationMs
                    }
                }
                realTimeWindowOffset
            } ?: -1
        }

    /**
     * Only an ended state with playWhenReady set counts as completion for the COMPLETE event.
     */
    private fun isEnded(playWhenReady: Boolean, playbackState: Int): Boolean =
            playWhenReady && playbackState == Player.STATE_ENDED

    @Suppress("unused")
    val audioSessionId: Int?
        get() = player?.audioSessionId

    @Suppress("unused")
    val bufferProgress: Int
        get() = player?.bufferedPercentage ?: 0

    /**
     * The -1 fallbacks here and below mean no player exists, which keeps that case apart from a
     * real 0. With a player, ExoPlayer reports C.TIME_UNSET for an unknown duration.
     */
    val bufferedDurationMs: Long
        get() = player?.totalBufferedDuration ?: -1

    val bufferedPositionMs: Long
        get() = player?.bufferedPosition ?: -1

    @Suppress("unused")
    val durationMs: Long
        get() = player?.duration ?: -1

    @Suppress("unused")
    val positionMs: Long
        get() = player?.currentPosition ?: -1

    // A dynamic, seekable window longer than 10 minutes
    private val isLongSeekableWindow: Boolean
        get() {
            var isSeekableWindow = false

            player?.let {
                if (isDynamicWindow && it.isCurrentMediaItemSeekable) {
                    val playerWindow = Timeline.Window()
                    it.currentTimeline.getWindow(it.currentMediaItemIndex, playerWindow)

                    val windowDurationMs = playerWindow.durationMs
                    // 600000 ms is 10 minutes, and a window of exactly 10 minutes does not
                    // qualify. An unset duration (C.TIME_UNSET) is negative and also fails this
                    // test.
                    if (windowDurationMs > 600000L)
                        isSeekableWindow = true
                }
            }

            return isSeekableWindow
        }

    /**
     * True only for a dynamic, seekable window longer than 10 minutes. An
     * IndexOutOfBoundsException from the timeline lookup is logged and treated as not seekable.
     */
    private val isSeekableWindow: Boolean
        get() {
            return try {
                (player?.isCurrentMediaItemSeekable ?: false) && isLongSeekableWindow
            } catch (e: IndexOutOfBoundsException) {
                Logger.w(this, e, "Error when determining if window is seekable")
                false
            }
        }

    /**
     * Same guard as above: an IndexOutOfBoundsException during the lookup makes the window count
     * as not dynamic.
     */
    private val isDynamicWindow: Boolean
        get() {
            var isDynamicWindow = false
            try {
                player?.let { isDynamicWindow = it.isCurrentMediaItemDynamic }
            } catch (e: IndexOutOfBoundsException) {
                Logger.w(this, e, "Error when determining if window is dynamic")
                return false
            }
            return isDynamicWindow
        }

    /**
     * May be null. initPlayer then builds no player, and several methods skip their connectivity
     * check or error reporting.
     */
    private val context: Context?
        get() = ExoContextHolder.context.get()

    /**
     * Duplicates are detected with equals, so re-adding a listener is a no-op.
     */
    fun addInitListener(listener: InitListener) {
        if (initListeners.contains(listener)) return
        initListeners.add(listener)
    }

    @Suppress("unused")
    fun addPlayerEventListener(listener: PlayerEventListener) {
        if (playerEventListeners.contains(listener)) return
        playerEventListeners.add(listener)
    }

    /**
     * Listeners are cleared before cleanUpPlayer, so the listeners removed here do not receive
     * onPlayerReleased.
     */
    fun cleanUp() {
        playerEventListeners.clear()
        initListeners.clear()
        cleanUpPlayer()
        bearer = null
    }

    /**
     * Detaches the Player.Listener before release, so state changes during teardown do not reach
     * onPlayerStateChanged. onPlayerReleased is sent even when no player exists, and the released
     * instance stays referenced until initPlayer replaces it.
     */
    fun cleanUpPlayer() {
        player?.apply {
            removeListener(this@PlayerHelper)
            release()
        }

        notifyPlayerReleased()
    }

    /**
     * Does nothing without a context. It must follow cleanUpPlayer, as it does in resetPlayer,
     * because it overwrites the player reference without releasing the previous instance.
     */
    fun initPlayer() {
        val context = this.context
        if (context != null) {
            // 1. Create a default TrackSelector
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            // The adaptive factory lets the selector switch between track variants that the source
            // offers.
            val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

            // 2. Create the player, with extension renderers enabled
            val renderersFactory = DefaultRenderersFactory(context)
            // In ON mode, extension renderers are available but are ordered after the core
            // renderers of the same type, so core renderers are tried first.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            player = ExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(DefaultLoadControl()).build()

            // 3. Set audio attributes and handle audio focus
            player?.setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MUSIC).build(), handleAudioFocus)

            // 4. Add listeners
            player?.addListener(this)
            // Registered for both listener types: Player.Listener delivers state, error and
            // metadata callbacks, and AnalyticsListener delivers the audio session id change.
            player?.addAnalyticsListener(this)

            // 5. Notify player
            player?.let { notifyPlayerInitialised(it) }
        }
    }

    /**
     * Network playback. When offline (checked only if a context exists), it dispatches STOPPED
     * plus a connection error and returns before the reset, so the current player and bearer stay
     * as they were. Otherwise it rebuilds the player and prepares a DefaultMediaSourceFactory
     * source. Unlike the URI overload, it attaches no retryPolicy, and playWhenReady defaults to
     * false.
     */
    fun init(bearer: UrlBearer, source: PlaybackSource, service: Playable, seekTo: Long, playWhenReady: Boolean = false) {
        Logger.d(this, "init $bearer")
        Logger.i(this, "play when ready : $playWhenReady")
        context?.let {
            if (!it.isConnected) {
                dispatchPlaybackEvent(PlaybackState.STOPPED)
                notifyConnectionError(it)
                return
            }
        }

        // 1. Reset player
        resetPlayer()

        // 2. Set seek to position
        if (seekTo > 0) {
            // A zero or negative seekTo leaves the -1 set by resetPlayer, so playback starts at
            // the default position.
            pendingSeekMs = seekTo
        }

        // 3. Set data
        this.bearer = bearer
        this.source = source
        this.service = service

        Logger.d(this, "mediaURL ${bearer.mediaUrl}")
        Logger.d(this, "mimeType: ${bearer.mimeType}")

        // An invalid bearer is reported as a playback error after the player has already been
        // rebuilt.
        if (bearer.isValid) {

            // A. Create our OkHttpClient
            val okHttpClientBuilder = okHttpClient.newBuilder()
                    .protocols(mutableListOf(Protocol.HTTP_1_1))
            // Network interceptors run for each request that goes to the network, including
            // redirects, rather than once per call.
            interceptors?.forEach {
                okHttpClientBuilder.addNetworkInterceptor(it)
            }
            // A new client per init carries that init's interceptors and the HTTP/1.1-only
            // protocol setting.
            val client: OkHttpClient = okHttpClientBuilder.build()

            // B. Get default data source factory with headers and OkHttpClient
            val dataSourceFactory = OkHttpDataSourceFactory(client,
                    userAgent,
                    headers)

            // C. Configure extractors
            val extractorsFactory = DefaultExtractorsFactory().apply {
                // Lets formats that lack a seek index, such as MP3 without seek tables, be seeked
                // by assuming a constant bitrate.
                setConstantBitrateSeekingEnabled(true)
            }

            // D. Create mediaSourceFactory that supports ads
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
            // The IMA loader needs the player instance, so no ads loader is attached when the
            // player is null. Its events go straight to every PlayerEventListener without passing
            // through dispatchEvent.
            if (adsLoaderProviderType == AdsLoaderProviderType.IMA) {
                player?.let { p ->
                    mediaSourceFactory.setAdsLoaderProvider(ImaAdsLoaderProvider(p) { evt ->
                        playerEventListeners.forEach { listener -> listener.playerEventReceived(evt) }
                    })
                    // No view group is provided for the ad UI
                    mediaSourceFactory.setAdViewProvider { null }
                }
            }

            // E. Log supported media types
            val supportedTypes = mediaSourceFactory.supportedTypes
            Logger.d(this, "Supported media source types include : ${supportedTypes.joinToString(", ") {
                when (it) {
                    C.TYPE_DASH -> "DASH"
                    C.TYPE_HLS -> "HLS"
                    C.TYPE_OTHER -> "AAC+, MP3"
                    else -> "UNKNOWN"
                }
            }}")

            // F. Set the media source
            val mediaUrl = bearer.mediaUrl

            // A null URL is reported as a playback error; onPlayerHelperInitialised is not sent.
            if (mediaUrl != null) {
                // Missing extras or a missing key means no ad configuration. A non-String value
                // under the key would throw ClassCastException at this cast.
                val adTagUrl: String? = bearer.extras?.get("ad_tag_url") as String?
                val mediaItemBuilder = MediaItem.Builder().apply {
                    setUri(Uri.parse(mediaUrl))
                    setMimeType(bearer.mimeType.toMimeType)
                    adTagUrl?.let { url ->
                        val adsConfiguration = MediaItem.AdsConfiguration.Builder(Uri.parse(url)).build()
                        setAdsConfiguration(adsConfiguration)
                    }
                }.build()
                val mediaSource = mediaSourceFactory.createMediaSource(mediaItemBuilder)

                // playWhenReady is set before prepare, so when it is true, playback begins as soon
                // as the player reaches READY.
                player?.let { p ->
                    p.playWhenReady = playWhenReady
                    p.setMediaSource(mediaSource)
                    p.prepare()
                }

                // G. Notify helper initialised
                notifyHelperInitialised()
            } else {
                Logger.e(this, "Media URL cannot be null")
                // handleError also clears bearer, so a later play() cannot restart this item.
                context?.let { handleError(it, ErrorCode.PLAYBACK_ERROR) }
            }
        } else {
            Logger.e(this@PlayerHelper, "Invalid Source")
            context?.let { handleError(it, ErrorCode.PLAYBACK_ERROR) }
        }
    }

    /**
     * Local playback. It has no connectivity check. The context argument is used only to build a
     * content data source, while errors are reported through the helper's own context.
     * playWhenReady defaults to true, and retryPolicy is attached when isHandlingRetries is true.
     */
    fun init(context : Context?, bearer: UriBearer, source: PlaybackSource, service: Playable, seekTo: Long, playWhenReady: Boolean = true) {
        Logger.d(this, "init $bearer")
        Logger.i(this, "play when ready : $playWhenReady")

        // 1. Reset player
        resetPlayer()

        // 2. Set seek to position
        if (seekTo > 0) {
            pendingSeekMs = seekTo
        }

        // 3. Set data
        this.bearer = bearer
        this.source = source
        this.service = service

        Logger.d(this, "mediaURI ${bearer.mediaUri}")
        Logger.d(this, "mimeType: ${bearer.mimeType}")

        val mediaUri = bearer.mediaUri
        // A raw-file bearer gets a file data source. A content bearer gets one only when the
        // passed context is non-null. Any other case gets null and is reported below.
        if (mediaUri != null && bearer.isValid) {

            // A. Get the datasource factory based on media's format
            val dataSourceFactory: DataSource.Factory? = if (bearer.isRawFile) {
                // Returns null when the file cannot be opened, which leads to the playback error
                // below.
                createFileDataSourceFactory(mediaUri)
            } else if (bearer.isContentFile && context != null) {
                createContentDataSourceFactory(context, mediaUri)
            } else {
                null
            }

            if (dataSourceFactory == null) {
                Logger.e(this, "Datasource could not be created")
                this.context?.let { handleError(it, ErrorCode.PLAYBACK_ERROR) }
            } else {

                // B. Configure extractors
                val extractorsFactory = DefaultExtractorsFactory().apply {
                    setConstantBitrateSeekingEnabled(true)
                }

                // C. Create mediaSourceFactory that supports retries
                var mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)

                // setLoadErrorHandlingPolicy returns the factory, so the result is reassigned.
                if (isHandlingRetries) mediaSourceFactory = mediaSourceFactory.setLoadErrorHandlingPolicy(retryPolicy)

                // D. Set the media source
                bearer.mediaUri?.let {
                    val mediaItem = MediaItem.Builder().apply {
                        setUri(it)
                        setMimeType(bearer.mimeType.toMimeType)
                    }.build()
                    val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)

                    // With no player (no context), nothing is prepared, but
                    // onPlayerHelperInitialised is still sent.
                    player?.let { p ->
                        p.playWhenReady = playWhenReady
                        p.setMediaSource(mediaSource)
                        p.prepare()
                        val bufferedPositionMs = p.bufferedPosition
                    }

                    // E. Notify helper initialised
                    notifyHelperInitialised()
                } ?: kotlin.run {
                    Logger.e(this, "Media URI cannot be null")
                    this.context?.let { handleError(it, ErrorCode.PLAYBACK_ERROR) }
                }
            }
        } else {
            Logger.e(this@PlayerHelper, "Invalid Source")
            this.context?.let { handleError(it, ErrorCode.PLAYBACK_ERROR) }
        }
    }

    /**
     * source.canPause is recomputed on state changes for IP sources. When it is false, stop() runs
     * instead, which also clears bearer and resets service.
     */
    fun pause() {
        Logger.d(this, "pause")

        // Can we pause? If not then we have to stop instead.
        if (source.canPause) {
            player?.playWhenReady = false
        } else {
            Logger.d(this, "content is not seekable or window is not large enough, stop instead.")
            stop()
        }
    }

    /**
     * From ENDED or IDLE, restart() rebuilds everything through init with playWhenReady true. From
     * any other state, it only resumes. A restart needs a bearer, so it does nothing after stop()
     * or an error.
     */
    fun play() {
        Logger.d(this, "play")

        player?.apply {
            if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) restart()
            else {
                playWhenReady = true
            }
        }
    }

    fun removeInitListener(listener: InitListener) {
        initListeners.remove(listener)
    }

    @Suppress("unused")
    fun removePlayerEventListener(listener: PlayerEventListener) {
        playerEventListeners.remove(listener)
    }

    /**
     * Seeks immediately; it does not touch pendingSeekMs.
     */
    fun seekTo(positionMs: Long) {
        Logger.d(this, "seekTo $positionMs")
        player?.seekTo(positionMs)
    }

    /**
     * The setter records lastVolume so that unmuting restores it. The getter returns 0 when no
     * player exists.
     */
    var volume: Float
        get() = player?.volume ?: 0f
        set(volume) {
            Logger.d(this, "setVolume $volume")
            lastVolume = volume
            player?.volume = volume
        }

    /**
     * Muting saves the current volume and sets 0. Unmuting restores the saved value if it is 0 or
     * more. Example: at 0.6, mute then unmute gives 0.6 again. Muting twice saves 0 on the second
     * call, so unmuting then restores 0. With no player, nothing changes.
     */
    fun setMute(isMuted: Boolean) {
        Logger.d(this, "setMute $isMuted")

        if (isMuted) {
            lastVolume = player?.volume ?: -1f
            if (lastVolume >= 0) player?.volume = 0f
        } else if (lastVolume >= 0) {
            player?.volume = lastVolume
        }
    }

    /**
     * Overwrites every setting. Omitted arguments fall back to the defaults rather than keeping
     * the current values. The new values are read at the next init or initPlayer.
     */
    fun setPlayerConfig(handleRetries: Boolean = true,
                        retryDelayMs: Long = 1000L,
                        maxRetryCount: Int = 3,
                        handleAudioFocus: Boolean = true,
                        userAgent: String? = System.getProperty("http.agent"),
                        headers: Map<String, String> = HashMap(),
                        adsLoaderProviderType: AdsLoaderProviderType?,
                        interceptors: List<Interceptor>?) {
        this.handleRetries = handleRetries
        this.retryDelayMs = retryDelayMs
        this.maxRetryCount = maxRetryCount
        this.handleAudioFocus = handleAudioFocus
        this.userAgent = userAgent
        this.headers = headers
        this.adsLoaderProviderType = adsLoaderProviderType
        this.interceptors = interceptors
    }

    fun setPlaybackSpeed(speed: Float) {
        var speed = speed
        Logger.d(this, "setPlaybackSpeed : $speed")
        // ExoPlayer needs a positive speed, so zero or negative input becomes 0.1. Example: -1
        // gives 0.1.
        if (speed <= 0) {
            Logger.w(this, "speed $speed, is too low for exoplayer, increasing to 0.1}")
            speed = 0.1f
        }
        val playbackParameters = player?.playbackParameters
        // Keeps the current pitch when the speed changes; with no player, nothing is applied.
        val newPlaybackParameters = if (playbackParameters == null) PlaybackParameters(speed) else PlaybackParameters(speed, playbackParameters.pitch)
        player?.setPlaybackParameters(newPlaybackParameters)
    }

    /**
     * Stops the player but keeps it allocated. Clearing bearer means a later play() rebuilds
     * nothing, and source keeps its current value.
     */
    fun stop() {
        Logger.d(this, "stop")
        player?.stop()
        bearer = null
        service = PlayableImpl()
    }

    private fun resetPlayer() {
        // Cleared before the rebuild. Init sets the new pending seek after calling this, so that
        // order must be kept.
        pendingSeekMs = -1L
        cleanUpPlayer()
        initPlayer()
    }

    /**
     * Re-runs the init matching the bearer type with playWhenReady true. pendingSeekMs is passed
     * along, so an unapplied seek survives the restart; once applied it is -1, and playback starts
     * from the default position. A URL bearer needs a context and connectivity; offline, only a
     * connection error is sent.
     */
    private fun restart() {
        Logger.d(this, "restart")
        when (val b = bearer) {
            is UrlBearer -> {
                context?.let {
                    if (!it.isConnected) notifyConnectionError(it)
                    else init(b, source, service, pendingSeekMs, true)
                }
            }
            is UriBearer -> {
                init(context, b, source, service, pendingSeekMs, true)
            }
            else -> {
            }
        }
    }

    /**
     * Forwards the new session id under "audio_session_id" so listeners can attach audio effects
     * or visualisers.
     */
    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
        val extras = Bundle()
        extras.putInt("audio_session_id", audioSessionId)
        dispatchEvent(PlayerEvent.NEW_AUDIO_SESSION_ID, PlaybackState.UNKNOWN, extras)
    }

    override fun onMetadata(metadata: Metadata) {
        Logger.d(this, "onMetadata : $metadata")
        // Only TextInformationFrame, CommentFrame and IcyInfo entries produce events; other entry
        // types are ignored.
        for (i in 0 until metadata.length()) {
            val md = metadata.get(i)
            if (md is TextInformationFrame) handleUserTextFrame(md)
            else if (md is CommentFrame) handleCommentFrame(md)
            else if (md is IcyInfo) handleIcyMetadata(md)
        }
    }

    private fun handleCommentFrame(frame: CommentFrame) {
        Logger.d(this, "onHlsMetaData: $frame")
        val extras = Bundle()
        extras.putString("metadata_comment_frame_id", frame.id)
        extras.putString("metadata_text", frame.text)
        extras.putString("metadata_description", frame.description)
        extras.putString("metadata_language", frame.language)
        // The key is spelled "metatdata_type" in all three metadata handlers, and listeners must
        // read it that way.
        extras.putInt("metatdata_type", MetaDataType.PLAIN_TEXT.ordinal)
        dispatchEvent(PlayerEvent.METADATA, PlaybackState.UNKNOWN, extras)
    }

    private fun handleUserTextFrame(frame: TextInformationFrame) {
        Logger.d(this, "onHlsMetaData: $frame")
        val extras = Bundle()
        extras.putString("metadata_description", frame.description)
        extras.putString("metadata_value", frame.value)
        extras.putInt("metatdata_type", MetaDataType.PLAIN_TEXT.ordinal)
        dispatchEvent(PlayerEvent.METADATA, PlaybackState.UNKNOWN, extras)
    }

    private fun handleIcyMetadata(metadata: IcyInfo) {
        Logger.d(this, String.format("onIcyMetaData: %s", metadata.toString()))
        val extras = Bundle()
        // Kotlin's String(ByteArray) decodes the raw ICY bytes as UTF-8.
        extras.putString("metadata", String(metadata.rawMetadata))
        extras.putString("metadata_title", metadata.title)
        extras.putString("metadata_url", metadata.url)
        extras.putInt("metatdata_type", MetaDataType.PLAIN_TEXT.ordinal)
        dispatchEvent(PlayerEvent.METADATA, PlaybackState.UNKNOWN, extras)
    }

    /**
     * Returns silently without a context. When offline, every error becomes a connection error.
     * When online, only ExoPlaybackException is handled; other PlaybackException types produce no
     * event.
     */
    override fun onPlayerError(error: PlaybackException) {
        Logger.e(this, "onPlayerError() " + error.message)
        val context = this.context ?: return
        if (context.isConnected) {
            if (error is ExoPlaybackException) {
                // ExoPlaybackException.sourceException throws for non-source error types, so those
                // are replaced with a generic exception and fall through to a playback error.
                val sourceException: Exception = try {
                    error.sourceException
                } catch (e: Exception) {
                    Exception("Unknown source exception")
                }

                // Example: the first two matching errors each trigger a restart. A third one
                // reports a playback error, unless PLAYING was reached in between, because that
                // resets retryCount.
                if ((sourceException is BehindLiveWindowException || sourceException is HttpDataSource.InvalidResponseCodeException) && retryCount < BEHIND_WINDOW_EXCEPTION_MAX_RETRY) {
                    Logger.d(context, sourceException, "BehindLiveWindowException or InvalidResponseCodeException - will restart stream")
                    retryCount += 1
                    restart()
                } else {
                    retryCount = 0
                    handleError(context, ErrorCode.PLAYBACK_ERROR, sourceException.message)
                }
            }
        } else handleError(context, ErrorCode.CONNECTION_ERROR)
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Logger.d(this, "onPlayerStateChanged ($playWhenReady, $playbackState)")

        // Can we PAUSE or SEEK this stream?
        if (source.sourceType == SourceType.IP) {
            // For IP sources, pause and seek are both allowed only on a dynamic, seekable window
            // longer than 10 minutes. Other source types keep whatever their source holds.
            val canPause = isDynamicWindow && isSeekableWindow
            source.canPause = canPause
            source.canSeek = canPause
        }

        // Are we connected?
        if (playbackState == Player.STATE_IDLE) {
            val context = this.context
            // An IDLE network bearer with no connectivity reports a connection error, which also
            // clears bearer.
            if (context != null && bearer is UrlBearer && !context.isConnected) handleError(context, ErrorCode.CONNECTION_ERROR)
        }

        dispatchPlaybackEvent(mapPlaybackState(playWhenReady, playbackState))

        if (isEnded(playWhenReady, playbackState)) dispatchEvent(PlayerEvent.COMPLETE, PlaybackState.UNKNOWN, null)
        // The pending seek is applied on the first READY and then cleared, so later READY states
        // do not seek again.
        if (playbackState == Player.STATE_READY && pendingSeekMs > 0) {
            seekTo(pendingSeekMs)
            pendingSeekMs = -1L
        }
    }

    /**
     * Builds one event carrying the current source type and sends that same instance to every
     * listener in order.
     */
    private fun dispatchEvent(eventType: PlayerEvent, playbackState: PlaybackState, extras: Bundle?) {
        val myEventCode = AIMPlayerEvent(this, eventType, playbackState, source.sourceType, extras)
        playerEventListeners.forEach { listener -> listener.playerEventReceived(myEventCode) }
    }

    private fun dispatchPlaybackEvent(playbackState: PlaybackState, extras: Bundle? = null) =
            dispatchEvent(PlayerEvent.PLAYBACK, playbackState, extras)

    /**
     * The same localized message is used as both the error and the detailed message.
     */
    private fun notifyConnectionError(context: Context) = notifyError(context.getString(R.string.connectivity_error),
            ErrorCode.CONNECTION_ERROR,
            context.getString(R.string.connectivity_error))

    /**
     * Listeners read the message, the detailed message and the numeric code from these Bundle
     * keys.
     */
    private fun notifyError(error: String, errorCode: ErrorCode, detailedErrorMessage: String?) {
        Logger.e(this, "Exception: $error")
        val extras = Bundle()
        extras.putString("error_message", error)
        extras.putString("error_detailed_message", detailedErrorMessage)
        extras.putInt("error_code", errorCode.value)
        dispatchEvent(PlayerEvent.ERROR, PlaybackState.UNKNOWN, extras)
    }

    private fun notifyPlaybackError(context: Context, detailedErrorMessage: String? = null) = notifyError(context.getString(R.string.playback_error),
            ErrorCode.PLAYBACK_ERROR,
            detailedErrorMessage)

    /**
     * PLAYING needs playWhenReady and READY, and reaching it resets retryCount. Without
     * playWhenReady, every state maps to PAUSED, including IDLE and ENDED. With it, IDLE and ENDED
     * map to STOPPED and BUFFERING to BUFFERING.
     */
    private fun mapPlaybackState(playWhenReady: Boolean, playbackState: Int): PlaybackState {
        return if (playWhenReady && playbackState == Player.STATE_READY) {
            Logger.d(this, "PLAYING")
            retryCount = 0
            PlaybackState.PLAYING
        } else {
            if (!playWhenReady) {
                Logger.d(this, "PAUSED")
                PlaybackState.PAUSED
            } else {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Logger.d(this, "IDLE")
                        PlaybackState.STOPPED
                    }
                    Player.STATE_BUFFERING -> {
                        Logger.d(this, "BUFFERING")
                        PlaybackState.BUFFERING
                    }
                    Player.STATE_ENDED -> {
                        Logger.d(this, "ENDED")
                        PlaybackState.STOPPED
                    }
                    else -> {
                        Logger.d(this, "UNKNOWN")
                        PlaybackState.UNKNOWN
                    }
                }
            }
        }
    }

    /**
     * The factory returns the same ContentDataSource instance, built up front with this DataSpec,
     * on every call.
     */
    private fun createContentDataSourceFactory(context: Context, mediaUri: Uri): DataSource.Factory {
        val dataSpec = DataSpec(mediaUri)
        val ipsDataSource = ContentDataSource(context, dataSpec)
        return DataSource.Factory { ipsDataSource }
    }

    private fun createFileDataSourceFactory(mediaUri: Uri): DataSource.Factory? {
        val dataSpec = DataSpec(mediaUri)
        val fileDataSource = FileDataSource()
        return try {
            // Opens the file eagerly. A FileDataSourceException returns null; on success, the
            // factory hands back this already-opened instance.
            fileDataSource.open(dataSpec)
            return DataSource.Factory { fileDataSource }
        } catch (e: FileDataSource.FileDataSourceException) {
            Logger.e(this@PlayerHelper, e, "Error creating file datasource")
            null
        }
    }

    /**
     * Codes other than connection and playback errors send no event, but bearer is cleared in
     * every case.
     */
    private fun handleError(context: Context, errorCode: ErrorCode, detailedMessage: String? = null) {
        when (errorCode) {
            ErrorCode.CONNECTION_ERROR -> notifyConnectionError(context)
            ErrorCode.PLAYBACK_ERROR -> notifyPlaybackError(context, detailedMessage)
            else -> {
            }
        }

        bearer = null
    }

    private fun notifyHelperInitialised() {
        initListeners.forEach { it.onPlayerHelperInitialised() }
    }

    private fun notifyPlayerInitialised(player: ExoPlayer) {
        initListeners.forEach { it.onPlayerInitialised(player) }
    }

    private fun notifyPlayerReleased() {
        initListeners.forEach { it.onPlayerReleased() }
    }
}
