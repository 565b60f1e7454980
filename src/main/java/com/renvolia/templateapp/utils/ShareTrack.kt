package com.renvolia.templateapp.utils

import share.ShareTask

/**
 * The share of a track: [text] with its placeholders #TITLE#, #ARTIST#, #STATION#, #TWITTER# and
 * #URL# filled in (a missing value leaves an empty string).
 */
fun shareTrack(
    text: String,
    title: String?,
    artist: String?,
    stationName: String?,
    twitterHandle: String?,
    storeUrl: String
): ShareTask = ShareTask(
    text.replace("#TITLE#", title ?: "")
        .replace("#ARTIST#", artist ?: "")
        .replace("#STATION#", stationName ?: "")
        .replace("#TWITTER#", twitterHandle ?: "")
        .replace("#URL#", storeUrl)
        .trim(),
    title
)
