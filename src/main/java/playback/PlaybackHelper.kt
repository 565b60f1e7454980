/*
 * The item at index picks the player, and an index outside the list plays nothing.
 */
package playback

/**
 * Plays a list of playables from one of them, on the player of that playable.
 */
object PlaybackHelper {
    fun play(playables: List<Playable>, index: Int) {
        playables.getOrNull(index)?.player?.play(playables, index)
    }
}
