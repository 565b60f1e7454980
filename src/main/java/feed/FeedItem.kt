package feed

/**
 * One item of an RSS or Atom feed.
 */
class FeedItem(
    val guid: String?,
    val title: String?,
    val description: String?,
    val link: String?,
    val pubDate: String?,
    val pubDateTimeMs: Long,
    val imageUrl: String?,
    val mediaUrl: String?,
    val mediaType: String?,
    val mediaLength: Long?,
    val duration: String?
)
