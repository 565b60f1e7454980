/*
 * Models one entry of the tracks feed as Gson fills it, and serves it through the Track and
 * TrackType interfaces. The raw ISO times are turned into epoch milliseconds on each read, and
 * equality rests on id, title and start.
 */
package com.renvolia.templateapp.core.tracks

import dates.toDate
import feed.Track
import feed.TracksData

/**
 * A track of the station's tracks feed: {"id", "title", "artist", "imageUrl", "start", "end" (ISO
 * 8601), "links": {"WEB": url, ...}, "previewUrl"}.
 */
class NowPlaying(
    val id: String? = null,
    override val title: String? = null,
    override val artist: String? = null,
    private val imageUrl: String? = null,
    private val start: String? = null,
    private val end: String? = null,
    private val links: Map<TrackType.LinkType, String>? = null,
    override val previewUrl: String? = null
) : Track, TrackType {

    val trackTitle: String?
        get() = title

    val trackArtist: String?
        get() = artist

    /**
     * Parses start on every read. A missing start, or one that toDate cannot turn into a Date,
     * gives 0.
     */
    override val startTimeMs: Long
        get() = start?.toDate()?.time ?: 0L

    override val endTimeMs: Long
        get() = end?.toDate()?.time ?: 0L

    override val trackImageUrl: String?
        get() = imageUrl

    /**
     * Gives null when there is no links map or when the map has no entry for type.
     */
    override fun getLinkUrlForType(type: TrackType.LinkType): String? = links?.get(type)

    /**
     * Entries match only when id, title and start are all equal. The hash uses id, or title when
     * id is null, and matching entries always share both. When both are null the hash is 0, since
     * Kotlin's hashCode on null is 0.
     */
    override fun equals(other: Any?) =
        other is NowPlaying && other.id == id && other.title == title && other.start == start

    override fun hashCode() = (id ?: title).hashCode()

    /**
     * Null parts print as "null", so an entry with no artist gives "null - Song".
     */
    override fun toString() = "$artist - $title"
}

/**
 * The tracks feed's document: {"tracks": [...]}.
 */
class NowPlayingResponse(override val tracks: List<NowPlaying>? = null) : TracksData<NowPlaying>
