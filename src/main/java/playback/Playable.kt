/*
 * Most members have defaults, so an implementation must supply only title, description, imageUrl
 * and sources. Failure is recorded on the sources, not on the playable.
 */
package playback

import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.player.Player

/**
 * Something the app plays: a station, an on-demand episode, a schedule episode heard again. It plays
 * from the first of its sources that has not failed.
 */
interface Playable {
    /** What tells it apart from other playables of its kind, where it has one. */
    val id: String?
        get() = null

    val title: String?
    val description: String?
    val imageUrl: String?
    val imageErrorUrl: String?
        get() = null
    val imageErrorRes: Int?
        get() = null

    /** Its length in ms, null when it has none (a live stream). */
    val duration: Long?
        get() = null

    val sources: List<PlaybackSource>

    /** The player that plays it. */
    val player: Player2
        get() = Player

    /**
     * Plays a one-item list from its start on this playable's own player.
     */
    fun play() = player.play(listOf(this), 0)

    /** The source it plays from: the first that has not failed. */
    val sourceForService: PlaybackSource?
        get() = sources.firstOrNull { !it.failed }

    /**
     * An empty source list never counts as failed, and neither does one failed source out of two.
     */
    fun hasFailed(): Boolean = sources.isNotEmpty() && sources.all { it.failed }

    /**
     * Passing false lets a failed playable start again from its first source.
     */
    fun setAllSourcesFailedSate(failed: Boolean) = sources.forEach { it.failed = failed }
}
