package com.renvolia.framework.player.common.extensions

import android.content.ContentResolver
import playback.UriBearer
import playback.UrlBearer

/** A stream bearer can play when it has an http(s) url. */
val UrlBearer.isValid: Boolean
    get() = mediaUrl?.let { it.startsWith("http://") || it.startsWith("https://") } == true

/** A uri bearer can play when it has a file or content uri. */
val UriBearer.isValid: Boolean
    get() = isRawFile || isContentFile

/** The uri is a file on the device. */
val UriBearer.isRawFile: Boolean
    get() = mediaUri?.scheme == ContentResolver.SCHEME_FILE

/** The uri is given by a content provider. */
val UriBearer.isContentFile: Boolean
    get() = mediaUri?.scheme == ContentResolver.SCHEME_CONTENT
