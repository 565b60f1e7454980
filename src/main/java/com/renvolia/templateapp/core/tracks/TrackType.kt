/*
 * Declares what every track offers the screens that show it: title, artist, image, an optional
 * preview clip and one link per LinkType.
 */
package com.renvolia.templateapp.core.tracks

/**
 * A track as the app shows and shares it, with its links to listen elsewhere.
 */
interface TrackType {
    val title: String?
    val artist: String?
    val trackImageUrl: String?
    /** A short clip of the track to preview it, where the feed has one. */
    val previewUrl: String?
        get() = null
    fun getLinkUrlForType(type: LinkType): String?

    enum class LinkType { WEB, SPOTIFY, APPLE_MUSIC, YOUTUBE, EMAIL, TEL, SMS }
}
