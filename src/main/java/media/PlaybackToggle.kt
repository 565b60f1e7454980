package media

import playback.PlayerEventListener

/**
 * A play/pause control, which follows the player's events.
 */
interface PlaybackToggle : PlayerEventListener
