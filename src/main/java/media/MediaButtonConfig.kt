package media

/**
 * The buttons the media notification shows instead of its default ones.
 */
class MediaButtonConfig(val buttons: List<MediaButtonItem>)
