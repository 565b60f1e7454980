/*
 * A parsed tracks feed. Its list may be null.
 */
package feed

/**
 * What a tracks feed gives: its tracks.
 */
interface TracksData<TT : Track> {
    val tracks: List<TT>?
}
