/*
 * The url is passed apart from its Stream, so it can differ from stream.mediaUrl.
 */
package media

/**
 * Rewrites a stream's url before it is read, e.g. to add parameters.
 */
interface MediaURLTransformer {
    fun transformMediaURL(url: String, stream: Stream): String
}
