package com.renvolia.framework.base.player

import android.os.Bundle

/**
 * What a player tells its listeners: the kind of event and its data (e.g. "metadata_title").
 */
class AIMPlayerEvent(val event: PlayerEvent, val data: Bundle? = null) {

    enum class PlayerEvent { PLAYBACK, METADATA, ERROR, COMPLETE, NEW_AUDIO_SESSION_ID }

    enum class PlaybackState { UNKNOWN, STOPPED, BUFFERING, PLAYING, PAUSED }

    enum class MetaDataType { PLAIN_TEXT }
}
