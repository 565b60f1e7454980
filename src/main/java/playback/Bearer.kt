package playback

/**
 * What a player plays a source through: a stream, a file or a content uri.
 */
interface Bearer
