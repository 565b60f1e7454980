/*
 * Only player and event are required; the state defaults to UNKNOWN, and type and data default to
 * null. player is untyped, and the data keys are plain strings with no constants here.
 */
package com.renvolia.framework.base.player

import android.os.Bundle

/**
 * What a player tells its listeners: the kind of event, the playback state, the type of source
 * playing and the event's data (e.g. "metadata_title", "progress", "error_code").
 */
class AIMPlayerEvent(
    val player: Any?,
    val event: PlayerEvent,
    val playbackState: PlaybackState = PlaybackState.UNKNOWN,
    val type: SourceType? = null,
    val data: Bundle? = null
) {

    enum class PlayerEvent {
        PLAYBACK, METADATA, ERROR, COMPLETE, PROGRESS, NEW_AUDIO_SESSION_ID, PRE_ROLL_LOADING,
        CAST_DEVICES_PRESENT, NO_CAST_DEVICES_PRESENT
    }

    /**
     * AndroidAutoManager maps each of these to a session state, with UNKNOWN becoming STATE_NONE.
     */
    enum class PlaybackState { UNKNOWN, STOPPED, BUFFERING, PLAYING, PAUSED }

    enum class MetaDataType { PLAIN_TEXT }
}
