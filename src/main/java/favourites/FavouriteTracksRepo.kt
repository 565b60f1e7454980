/*
 * Keeps the favourite tracks in a LiveData. The lazy initialiser loads them from shared
 * preferences as one Gson JSON array. Each toggle copies the list, changes it, writes the whole
 * list back and then publishes the new list, so observers always receive a fresh list object.
 */
package favourites

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.feed.ContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.model.favourite.tracks.FavouriteTrack

/**
 * The listener's favourite tracks, newest first, kept on the device (in shared preferences) so they
 * survive a restart.
 */
object FavouriteTracksRepo {

    private const val PREFERENCES = "favourite_tracks"
    private const val KEY_TRACKS = "tracks"

    /** The favourites; each value is a new list. */
    val favouriteTracksObs: MutableLiveData<List<FavouriteTrack>> by lazy {
        // The list is loaded once, on first access. If the context cannot be obtained, the load
        // starts from an empty list instead of throwing.
        MutableLiveData<List<FavouriteTrack>>(load(runCatching { ContextHolder.context.get() }.getOrNull()))
    }

    val favouriteTracks: List<FavouriteTrack>
        get() = favouriteTracksObs.value.orEmpty()

    /**
     * Matching uses isSameTrack, not equals.
     */
    fun isTrackFavourited(track: TrackType): Boolean = favouriteTracks.any { it.isSameTrack(track) }

    /**
     * Adds [track] to the favourites, or removes it when it is one, keeps the list and tells
     * [onToggled] whether that worked.
     */
    fun toggleFavouriteTrack(context: Context, track: TrackType, onToggled: ((Boolean) -> Unit)? = null) {
        // Work on a copy so the list observers already hold is never changed.
        val tracks = favouriteTracks.toMutableList()
        // If any matching entries are removed, the track was a favourite. Otherwise it is added at
        // index 0 with the current time. For example, toggling C on [A, B] gives [C, A, B], and
        // toggling A on that gives [C, B].
        if (!tracks.removeAll { it.isSameTrack(track) }) tracks.add(0, FavouriteTrack.from(track, System.currentTimeMillis()))
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        val saved = preferences(context).edit().putString(KEY_TRACKS, Gson().toJson(tracks)).commit()
        // The new list is published even when saving failed; onToggled's flag is the only sign of
        // that failure. LiveData's setValue must run on the main thread.
        favouriteTracksObs.value = tracks
        onToggled?.invoke(saved)
    }

    /** Observers of a list of favourites (read-only or mutable: each value is a new mutable list). */
    @Suppress("UNCHECKED_CAST")
    fun startObservingFavouriteTracks(observer: Observer<out List<FavouriteTrack>>) =
        favouriteTracksObs.observeForever(observer as Observer<List<FavouriteTrack>>)

    /**
     * observeForever has no lifecycle, so every observer added must be removed here, using the
     * same instance.
     */
    @Suppress("UNCHECKED_CAST")
    fun stopObservingFavouriteTracks(observer: Observer<out List<FavouriteTrack>>) =
        favouriteTracksObs.removeObserver(observer as Observer<List<FavouriteTrack>>)

    /**
     * The application context is used so no activity is kept alive through the preferences.
     */
    private fun preferences(context: Context) =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private fun load(context: Context?): List<FavouriteTrack> {
        // With no context or no stored string, the result is a new, empty, mutable list.
        val json = context?.let { preferences(it).getString(KEY_TRACKS, null) } ?: return ArrayList()
        // The TypeToken keeps the element type, so Gson builds FavouriteTrack objects. Malformed
        // JSON makes Gson throw.
        return Gson().fromJson<ArrayList<FavouriteTrack>>(json, object : TypeToken<ArrayList<FavouriteTrack>>() {}.type)
    }
}
