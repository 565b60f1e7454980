/*
 * Extends a playback bearer with a tracks feed delay and a choice about syncing on the stream's
 * metadata.
 */
package com.renvolia.framework.feed.tracks

import playback.Bearer

/**
 * A live stream being played: how far behind the tracks feed it runs, and whether the current track
 * is found from the stream's metadata.
 */
interface StreamBearer : Bearer {
    val streamTrackFeedDelay: Long
    fun syncOnStreamMetaData(): Boolean
}
