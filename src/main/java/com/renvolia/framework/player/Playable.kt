/*
 * Builds a playback.Playable step by step. It is constructed with a title, image and description,
 * then addSource is called for each way to play it. sources exposes them in the order they were
 * added, and the player tries them in that order. Each Source carries two optional streams and
 * mutable pause, seek and failed flags.
 */
package com.renvolia.framework.player

import com.renvolia.framework.base.player.SourceType
import playback.PlaybackSource
import media.Stream as MediaStream

/**
 * A playable made from its parts: a title, the image ([folder]) and the sources added to it, each
 * with its high- and low-quality stream.
 */
class Playable(
    override val title: String? = null,
    val folder: String? = null,
    override val description: String? = null
) : playback.Playable {

    /**
     * The backing list is exposed read-only through sources. It is the same instance, so later
     * addSource calls show up there.
     */
    private val addedSources = ArrayList<Source>()

    override val imageUrl: String?
        get() = folder

    override val sources: List<Source>
        get() = addedSources

    fun addSource(source: Source) {
        addedSources.add(source)
    }

    /** One way to play it: the high-quality stream, else the low-quality one. */
    class Source(
        val hqStream: Stream?,
        val lqStream: Stream?,
        override val sourceType: SourceType = SourceType.IP_OD
    ) : PlaybackSource {
        /**
         * All flags start permissive. The player sets failed when this source can't play, and it
         * resets the flag at the start of each play.
         */
        override var canPause = true
        override var canSeek = true
        override var failed = false

        /** A stream's url and its media type. */
        class Stream(url: String?, mediaType: String? = null) : MediaStream(url, mediaType)
    }
}
