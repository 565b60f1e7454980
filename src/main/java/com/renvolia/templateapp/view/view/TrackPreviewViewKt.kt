/*
 * Null-tolerant setters for TrackPreviewView, suited to binding. A null playback state becomes
 * UNKNOWN, a hex colour string is converted with toColor, and null strings or a null colour leave
 * the view unchanged.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.utils.extensions.toColor
import com.renvolia.templateapp.core.languages.Languages

fun TrackPreviewView.setPlaybackState(state: AIMPlayerEvent.PlaybackState?) {
    setPlaybackState(state ?: AIMPlayerEvent.PlaybackState.UNKNOWN)
}

fun TrackPreviewView.setProgress(progress: Int) {
    setProgress(progress)
}

fun TrackPreviewView.setProgressColor(colorHex: String?) {
    setProgressColor(colorHex?.toColor())
}

fun TrackPreviewView.setStrings(strings: Languages.Language.Strings?) {
    strings ?: return
    setStrings(strings)
}

fun TrackPreviewView.setProgressColor(color: Int?) {
    if (null == color) return
    setProgressColor(color)
}
