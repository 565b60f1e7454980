/*
 * Holds one podcast episode's fields and turns them into the playback sources the player asks for.
 * sources picks, in order, any sources added through addSource, then a local copy at contentUri,
 * then the remote mediaUrl stream. The choice is cached in playbackSources until contentUri or
 * addSource clears it. duration reads the colon-separated text in base 60, so "1:02:03" is 1×3600
 * + 2×60 + 3 = 3,723 s, or 3,723,000 ms; text with no numeric part gives null.
 */
package com.renvolia.templateapp.core.od

import android.net.Uri
import com.renvolia.framework.base.player.SourceType
import com.renvolia.framework.player.PlayerSources
import com.renvolia.templateapp.core.startup.Startup
import media.Source
import media.Stream
import download.DownloadContent
import playback.LocalSource
import playback.Playable
import playback.PlaybackSource

/**
 * An on-demand episode of one of a station's podcast feeds, with its audio (or the copy downloaded to
 * the device, [contentUri]).
 */
open class ODItem(val feed: Startup.Station.Feed, val feature: Startup.Station.Feature) : Playable, DownloadContent {
    override var id: String? = null
    var stationId: String? = null
    var channelTitle: String? = null
    override var title: String? = null
    override var description: String? = null
    override var imageUrl: String? = null
    var mediaUrl: String? = null
    var mimeType: String? = null
    var durationText: String? = null
    var publishDate: String? = null
    var publishDateMs: Long = 0L

    /** The downloaded copy of the episode, when there is one; its sources follow it. */
    override var contentUri: String? = null
        set(value) {
            field = value
            // Clearing the cache makes the next sources read switch to the local copy, or back to
            // the stream when the value is set to null.
            playbackSources = null
        }

    /**
     * Built on the first sources read, and reset only by the contentUri setter and addSource, so
     * other fields changed afterwards are not picked up until one of those runs.
     */
    private var playbackSources: List<PlaybackSource>? = null

    /** Sources made outside the feed (a downloaded item's), played in place of its own. */
    private val addedSources = ArrayList<PlayerSources.Source>()

    fun addSource(source: PlayerSources.Source) {
        addedSources.add(source)
        // Once the cache is rebuilt, an added source takes precedence over both the download and
        // the stream.
        playbackSources = null
    }

    /** The feed's guid of the episode. */
    val guid: String?
        get() = id

    /**
     * Empty rather than null when the episode has no title.
     */
    override val downloadTitle: String
        get() = title.orEmpty()

    /** The downloaded copy of the episode's image, when there is one. */
    var thumbnailUri: String? = null

    /** Its length, from the feed's "h:mm:ss" (or "mm:ss", or seconds). */
    override val duration: Long?
        get() = durationText?.split(":")?.mapNotNull { it.trim().toLongOrNull() }?.takeIf { it.isNotEmpty() }
            ?.fold(0L) { total, part -> total * 60 + part }?.times(1000)

    /** Its added sources, else its downloaded copy when there is one, else its stream, whose position is kept. */
    override val sources: List<PlaybackSource>
        get() = playbackSources ?: (addedSources.map { it.toPlaybackSource() }.ifEmpty { null }
            ?: listOf(contentUri?.let { LocalSource(Uri.parse(it), mimeType) }
            ?: Source(Stream(mediaUrl, mimeType, persistPlaybackPosition = true), null, SourceType.IP_OD)))
            .also { playbackSources = it }

    /** Where the episode is downloaded from. */
    override val downloadFileUrl: String
        get() = mediaUrl.orEmpty()
}
