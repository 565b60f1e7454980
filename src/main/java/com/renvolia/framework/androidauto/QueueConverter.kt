/*
 * Numbers queue items by position, so each id is the item's index in the collection it came from.
 */
package com.renvolia.framework.androidauto

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

/** Turns media metadata into the session's queue items, in order, each with its place as its id. */
object QueueConverter {

    /** The queue the car is playing from, and the media id of the list it was made from. */
    class NowPlayingQueue(
        val mediaId: String? = null,
        val playingQueue: List<MediaSessionCompat.QueueItem>? = null
    )

    /**
     * For example, three items become queue ids 0, 1 and 2, the same indexes that
     * onSkipToQueueItem looks up in mCurrentList.
     */
    fun convertToQueue(items: Collection<MediaMetadataCompat>): List<MediaSessionCompat.QueueItem> =
        items.mapIndexed { index, metadata -> MediaSessionCompat.QueueItem(metadata.description, index.toLong()) }
}
