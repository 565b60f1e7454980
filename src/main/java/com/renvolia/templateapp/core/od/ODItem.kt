package com.renvolia.templateapp.core.od

import com.renvolia.templateapp.core.startup.Startup

/**
 * An on-demand episode of one of a station's podcast feeds, with its audio (or the copy downloaded to
 * the device, [contentUri]).
 */
open class ODItem(val feed: Startup.Station.Feed, val feature: Startup.Station.Feature) {
    var id: String? = null
    var stationId: String? = null
    var channelTitle: String? = null
    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var mediaUrl: String? = null
    var mimeType: String? = null
    var duration: String? = null
    var publishDate: String? = null
    var publishDateMs: Long = 0L

    /** The downloaded copy of the episode, when there is one. */
    var contentUri: String? = null

    /** The downloaded copy of the episode's image, when there is one. */
    var thumbnailUri: String? = null

    /** Where the episode is downloaded from. */
    open val downloadFileUrl: String
        get() = mediaUrl.orEmpty()
}
