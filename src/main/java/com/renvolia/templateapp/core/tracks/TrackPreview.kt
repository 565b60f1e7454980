/*
 * Wraps a TrackType as a Playable so the player can play its preview clip. The title, description
 * and image come from the track.
 */
package com.renvolia.templateapp.core.tracks

import com.renvolia.framework.base.player.SourceType
import media.Source
import media.Stream
import playback.Playable
import playback.PlaybackSource

/**
 * A track's preview clip as the player plays it (none when the track has no [TrackType.previewUrl]).
 */
class TrackPreview(val track: TrackType) : Playable {

    /**
     * Built from artist and title only, so previews of the same song from different entries are
     * equal. A null part appears as "null" in the id.
     */
    override val id: String
        get() = "track-preview:${track.artist}:${track.title}"

    override val title: String?
        get() = track.title

    override val description: String?
        get() = track.artist

    override val imageUrl: String?
        get() = track.trackImageUrl

    /**
     * Worked out once, on first use. A null previewUrl gives an empty list.
     */
    override val sources: List<PlaybackSource> by lazy {
        listOfNotNull(track.previewUrl?.let { Source(Stream(it, null), null, SourceType.IP_OD) })
    }

    override fun equals(other: Any?) = other is TrackPreview && other.id == id

    override fun hashCode() = id.hashCode()
}
