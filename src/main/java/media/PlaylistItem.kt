package media

/**
 * One stream of a playlist.
 */
class PlaylistItem(
    mediaUrl: String?,
    mimeType: String?,
    extras: HashMap<String, Any?>? = null,
    persistPlaybackPosition: Boolean = false,
    val title: String? = null
) : Stream(mediaUrl, mimeType, extras, persistPlaybackPosition)
