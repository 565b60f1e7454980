/*
 * Every field is optional, and canPause defaults to true. toString shows only the title, text and
 * state, as in Song, Artist (PLAYING), which keeps the bitmap out of logs.
 */
package com.renvolia.framework.base.player

import android.graphics.Bitmap

/**
 * What the media notification shows of what plays.
 */
class NotificationDetail(
    val id: Int? = null,
    val messageTitle: String? = null,
    val messageText: String? = null,
    val subText: String? = null,
    val tickerText: String? = null,
    val largeImage: Bitmap? = null,
    val icon: Int? = null,
    val playbackState: AIMPlayerEvent.PlaybackState = AIMPlayerEvent.PlaybackState.UNKNOWN,
    val canPause: Boolean = true,
    val progress: Int = 0,
    val startTimeMs: Long = 0L
) {
    override fun toString() = "$messageTitle, $messageText ($playbackState)"
}
