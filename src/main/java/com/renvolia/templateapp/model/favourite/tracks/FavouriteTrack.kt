/*
 * Copies a track's details and links into a standalone value that itself implements TrackType.
 */
package com.renvolia.templateapp.model.favourite.tracks

import com.renvolia.templateapp.core.tracks.TrackType

/**
 * A track the listener keeps as a favourite, as it was when favourited: kept on the device by
 * [favourites.FavouriteTracksRepo].
 */
class FavouriteTrack(
    override val title: String? = null,
    override val artist: String? = null,
    override val trackImageUrl: String? = null,
    override val previewUrl: String? = null,
    private val links: Map<TrackType.LinkType, String>? = null,
    val favouritedAtMs: Long = 0L
) : TrackType {

    /**
     * Null when the track had no links, or none of this type.
     */
    override fun getLinkUrlForType(type: TrackType.LinkType): String? = links?.get(type)

    /** Whether [track] is this one: the same title and artist. */
    fun isSameTrack(track: TrackType) = track.title == title && track.artist == artist

    companion object {
        /**
         * Copies every link type whose URL is non-null; for example, a track with only a TEL link
         * yields a one-entry map.
         */
        fun from(track: TrackType, favouritedAtMs: Long) = FavouriteTrack(
            track.title, track.artist, track.trackImageUrl, track.previewUrl,
            TrackType.LinkType.values().mapNotNull { type -> track.getLinkUrlForType(type)?.let { type to it } }.toMap(),
            favouritedAtMs
        )
    }
}
