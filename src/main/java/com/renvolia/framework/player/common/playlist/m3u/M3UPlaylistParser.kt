/*
 * Line-by-line M3U reader that supplies entries to TextPlaylistParser.
 */
package com.renvolia.framework.player.common.playlist.m3u

import com.renvolia.framework.player.common.playlist.TextPlaylistParser

/**
 * An M3U playlist: every line that is not blank or a comment ("#...") is a stream's url; an
 * "#EXTINF:length,title" line names the stream after it.
 */
class M3UPlaylistParser : TextPlaylistParser() {
    override fun entries(text: String): List<Pair<String, String?>> {
        val entries = ArrayList<Pair<String, String?>>()
        var title: String? = null
        for (line in text.lines().map { it.trim() }) {
            when {
                // A title applies only to the next url line and is then cleared. An EXTINF line
                // without a comma, or with nothing after it, gives no title.
                line.startsWith("#EXTINF:") -> title = line.substringAfter(',', "").trim().ifEmpty { null }
                line.isEmpty() || line.startsWith("#") -> Unit
                else -> {
                    entries.add(line to title)
                    title = null
                }
            }
        }
        return entries
    }
}
