/*
 * Extends PlayerEventListener, so every implementation receives player events as well as progress.
 * Position and duration are in ms.
 */
package media

import playback.PlayerEventListener

/**
 * Told how far playback has got: [progress] is the live position's wall-clock offset (-1 when none),
 * [percent] the share played.
 */
interface ProgressCallback : PlayerEventListener {
    fun onProgressUpdated(progress: Long, positionInMS: Long, durationInMS: Long, percent: Int)
}
