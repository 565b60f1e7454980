/*
 * Chooses the media notification's buttons from a NotificationDetail. It also decides whether each
 * button's action is added and whether the notification may be dismissed. One rule drives all
 * three: buffering counts as playing.
 */
package app.player.notification

import android.content.Context
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.framework.base.player.NotificationDetail
import com.renvolia.templateapp.R
import media.MediaButtonItem

/**
 * Which buttons the media notification shows: play while nothing plays, pause (or stop, for what
 * can't pause) while something does, and stop; and whether it can be swiped away (when nothing plays).
 */
class ButtonPolicy {

    private fun isPlaying(state: PlaybackState) = state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING

    fun getDefaultMediaButtons(context: Context, detail: NotificationDetail): List<MediaButtonItem> {
        val toggle = when {
            !isPlaying(detail.playbackState) -> MediaButton(context.getString(R.string.media_play), ACTION_PLAY, R.drawable.media_play)
            detail.canPause -> MediaButton(context.getString(R.string.media_pause), ACTION_PAUSE, R.drawable.media_pause)
            else -> null
        }
        // Stop always comes last; when the toggle is null, as while playing without canPause, the
        // list holds stop alone.
        return listOfNotNull(toggle, MediaButton(context.getString(R.string.media_stop), ACTION_STOP, R.drawable.media_stop))
    }

    /**
     * Play is added only while not playing, pause only while playing and able to pause, and stop
     * or any other action always.
     */
    fun shouldAddActionForButton(button: MediaButtonItem, detail: NotificationDetail): Boolean = when (button.action) {
        ACTION_PLAY -> !isPlaying(detail.playbackState)
        ACTION_PAUSE -> isPlaying(detail.playbackState) && detail.canPause
        else -> true
    }

    fun isNotificationDismissibleForState(state: PlaybackState) = !isPlaying(state)

    companion object {
        const val ACTION_PLAY = "PLAY"
        const val ACTION_PAUSE = "PAUSE"
        const val ACTION_STOP = "STOP"
    }
}
