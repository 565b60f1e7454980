/*
 * An empty Playable with no title, description, image or sources. It comes with a SourceImpl of IP
 * type that can neither pause nor seek.
 */
package com.renvolia.framework.player

import com.renvolia.framework.base.player.SourceType
import playback.Playable
import playback.PlaybackSource

/**
 * Nothing to play: what the player holds before it is given a playable, and after it stops.
 */
class PlayableImpl : Playable {
    override val title: String? = null
    override val description: String? = null
    override val imageUrl: String? = null
    override val sources: List<PlaybackSource> = emptyList()

    class SourceImpl : PlaybackSource {
        override val sourceType = SourceType.IP
        override var canPause = false
        override var canSeek = false
        override var failed = false
    }
}
