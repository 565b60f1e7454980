/*
 * Pull-parses RSS or Atom XML in a single pass. Each tag's text is collected into a buffer. Fields
 * go into the open item's map, or into the channel's map when no item is open. Each finished item
 * map becomes a FeedItem.
 */
package feed

import android.util.Xml
import dates.toDate
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

/**
 * An RSS channel or Atom feed: its title, description and image, and its items.
 */
class RssChannel(val title: String?, val description: String?, val imageUrl: String?, val items: List<FeedItem>)

/**
 * Reads RSS 2.0 (items, enclosures, media:content / media:thumbnail, itunes:image / duration) and Atom
 * (entries, links, yt:videoId, media:group).
 */
object RssParser {

    fun parse(input: InputStream): RssChannel {
        val parser = Xml.newPullParser()
        // With namespace processing off, prefixed names such as "media:content" arrive literally,
        // which is what the branches below match.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // A null encoding lets the parser detect it from the document.
        parser.setInput(input, null)
        val items = ArrayList<FeedItem>()
        val channel = HashMap<String, String>()
        var item: HashMap<String, String>? = null
        var text = StringBuilder()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    // The buffer is reset at every start tag, so a tag keeps only the text after
                    // its last child. For example, title's own text before a nested child is
                    // dropped.
                    text = StringBuilder()
                    // Tags outside any item or entry fill the channel's fields.
                    val fields = item ?: channel
                    when (parser.name) {
                        "item", "entry" -> item = HashMap()
                        "enclosure" -> {
                            // putIfAbsent means the first source of a field wins. An enclosure
                            // without a url still stores "", which blocks later sources; toItem
                            // turns it into null.
                            fields.putIfAbsent("mediaUrl", parser.getAttributeValue(null, "url").orEmpty())
                            fields.putIfAbsent("mediaType", parser.getAttributeValue(null, "type").orEmpty())
                            parser.getAttributeValue(null, "length")?.let { fields.putIfAbsent("mediaLength", it) }
                        }
                        "media:content" -> parser.getAttributeValue(null, "url")?.let {
                            val type = parser.getAttributeValue(null, "type").orEmpty()
                            // Content counts as an image when its type starts with "image" or its
                            // medium attribute is "image". Anything else is treated as media.
                            if (type.startsWith("image") || parser.getAttributeValue(null, "medium") == "image") {
                                fields.putIfAbsent("imageUrl", it)
                            } else {
                                fields.putIfAbsent("mediaUrl", it)
                                fields.putIfAbsent("mediaType", type)
                            }
                        }
                        "media:thumbnail", "itunes:image" ->
                            (parser.getAttributeValue(null, "url") ?: parser.getAttributeValue(null, "href"))
                                ?.let { fields.putIfAbsent("imageUrl", it) }
                        "link" -> parser.getAttributeValue(null, "href")?.let { fields.putIfAbsent("link", it) }
                    }
                }
                // CDATA text is taken the same way as plain text.
                XmlPullParser.TEXT, XmlPullParser.CDSECT -> text.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val value = text.toString().trim()
                    val fields = item ?: channel
                    when (parser.name) {
                        "item", "entry" -> item?.let { items.add(toItem(it)) }.also { item = null }
                        "url" -> if (item == null && value.isNotEmpty()) channel.putIfAbsent("imageUrl", value)
                        "guid", "id", "yt:videoId" -> if (item != null && value.isNotEmpty()) fields["guid"] = value
                        "title", "description", "summary", "media:description", "content:encoded", "link",
                        "pubDate", "published", "updated", "itunes:duration" ->
                            if (value.isNotEmpty()) fields.putIfAbsent(key(parser.name), value)
                    }
                    // Resetting here keeps whitespace between sibling tags out of the next tag's
                    // text.
                    text = StringBuilder()
                }
            }
        }
        return RssChannel(channel["title"], channel["description"], channel["imageUrl"], items)
    }

    /**
     * Several tags feed one field. Because values are stored with putIfAbsent, the first of
     * description, summary, media:description and content:encoded fills description.
     */
    private fun key(tag: String) = when (tag) {
        "summary", "media:description", "content:encoded" -> "description"
        "published", "updated" -> "pubDate"
        "itunes:duration" -> "duration"
        else -> tag
    }

    /**
     * guid falls back on link. pubDateTimeMs is 0 when there is no date or toDate gives null. A
     * length that is not a number becomes null.
     */
    private fun toItem(fields: Map<String, String>): FeedItem {
        val pubDate = fields["pubDate"]
        return FeedItem(
            guid = fields["guid"] ?: fields["link"],
            title = fields["title"],
            description = fields["description"],
            link = fields["link"],
            pubDate = pubDate,
            pubDateTimeMs = pubDate?.toDate()?.time ?: 0L,
            imageUrl = fields["imageUrl"],
            mediaUrl = fields["mediaUrl"]?.takeIf { it.isNotEmpty() },
            mediaType = fields["mediaType"]?.takeIf { it.isNotEmpty() },
            mediaLength = fields["mediaLength"]?.toLongOrNull(),
            duration = fields["duration"]
        )
    }
}
