/*
 * Models one scheduled airing as a Playable. Its episode fields supply the title, description and
 * square image, and its catch-up url, if any, becomes a single replay source.
 */
package com.renvolia.templateapp.core.schedule

import com.renvolia.framework.base.player.SourceType
import dates.toDateAsString
import java.util.Date
import media.Source
import media.Stream
import playback.Playable
import playback.PlaybackSource

/**
 * One airing of a show in the station's schedule; [dayOfTheYear] is the day it starts on.
 */
class Episode(
    override val id: String?,
    val seriesId: String?,
    val episodeTitle: String?,
    val episodeDescription: String?,
    val squareImage: String?,
    val widescreenImage: String?,
    val startTimeMs: Long?,
    val endTimeMs: Long?,
    val dayOfTheYear: Int,
    val catchupUrl: String?
) : Playable {
    /**
     * A missing end time counts as never ending, so such an episode is never past; one ending
     * exactly now already counts as past.
     */
    fun isInPast(): Boolean = (endTimeMs ?: Long.MAX_VALUE) <= System.currentTimeMillis()

    /** When the episode airs, e.g. "Mon 14 Dec, 06:00 - 10:00". */
    val programmeDate: String?
        get() = startTimeMs?.let { "${Date(it).toDateAsString(format = "EEE d MMM")}, ${getTime()}" }

    override val title: String?
        get() = episodeTitle

    override val description: String?
        get() = episodeDescription

    override val imageUrl: String?
        get() = squareImage

    /**
     * Null unless both times are known; an airing from 06:00 to 10:00 gives 14,400,000 ms.
     */
    override val duration: Long?
        get() = if (startTimeMs != null && endTimeMs != null) endTimeMs - startTimeMs else null

    /** The episode heard again, when the station keeps it. */
    override val sources: List<PlaybackSource> by lazy {
        // Empty when there is no catch-up url, so the airing then has nothing to play; the list is
        // built once, on first read.
        listOfNotNull(catchupUrl?.let { Source(Stream(it, null, persistPlaybackPosition = true), null, SourceType.IP_OD) })
    }
}
