/*
 * To remove a callback, pass the same instance that was added.
 */
package media

/**
 * Tells its callbacks how far playback has got.
 */
interface PlaybackProgressProvider {
    fun addProgressCallback(callback: ProgressCallback)
    fun removeProgressCallback(callback: ProgressCallback)
}
