/*
 * Passes the list and index unchanged to AndroidAutoManager.config.playerController, without
 * checking the index.
 */
package playback

import com.renvolia.framework.androidauto.AndroidAutoManager

/** Plays a list from one of its items through the car service's player, so next and previous move along the list. */
object PlaybackController {
    fun play(playables: List<Playable>, index: Int) {
        AndroidAutoManager.config.playerController.play(playables, index)
    }
}
