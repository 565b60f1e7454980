/*
 * Both callbacks do nothing by default, so an implementer overrides only what it needs.
 */
package playback

/**
 * Told when the player turns to another playable, or to another source of it.
 */
interface PlayerListener {
    fun onServiceChanged(service: Playable?) {}
    fun onSourceChanged(source: PlaybackSource?) {}
}
