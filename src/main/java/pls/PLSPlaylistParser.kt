/*
 * Parses PLS lines as key=value, with keys compared in lower case, and a later duplicate key wins.
 * Entries sort by number, so File10 follows File2. A FileN without a TitleN gets a null title, and
 * lines without "=" are ignored.
 */
package pls

import com.renvolia.framework.player.common.playlist.TextPlaylistParser

/**
 * A PLS playlist: "FileN=url" entries, in the order of N, named by their "TitleN=" entries.
 */
class PLSPlaylistParser : TextPlaylistParser() {
    override fun entries(text: String): List<Pair<String, String?>> {
        val values = text.lines().mapNotNull { line ->
            line.trim().split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0].trim().lowercase() to it[1].trim() }
        }.toMap()
        return values.keys.filter { it.startsWith("file") }
            .mapNotNull { key -> key.removePrefix("file").toIntOrNull() }
            .sorted()
            .map { n -> values.getValue("file$n") to values["title$n"] }
    }
}
