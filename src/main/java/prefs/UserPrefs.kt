/*
 * Reads and writes three settings in the private "user_prefs" preferences, and republishes the
 * default station through a LiveData whenever its id is set. Every access goes through
 * preferences(), so while TemplateAppCore has no context, reads give null or false and writes are
 * dropped. Only the station id is stored; the station object is resolved from it on each read.
 */
package prefs

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup

/**
 * The user's own settings, kept across restarts: HQ stream on mobile, autoplay on start and the
 * default station the app opens on.
 */
object UserPrefs {

    private const val PREFERENCES = "user_prefs"
    private const val KEY_USE_HQ_STREAM = "use_hq_stream_on_mobile"
    private const val KEY_AUTO_PLAY = "auto_play_on_startup"
    private const val KEY_DEFAULT_STATION = "default_station_id"

    /**
     * Holds no value until a default station is first set here, so observers receive nothing
     * before that.
     */
    private val defaultStation = MutableLiveData<Startup.Station>()

    private fun preferences() = TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun setUsersDefaultStation(stationId: String?) {
        preferences()?.edit()?.putString(KEY_DEFAULT_STATION, stationId)?.apply()
        // apply() updates the in-memory preferences at once, so this read already sees the new id.
        // A null or unknown id leaves observers with the previous station.
        getDefaultStation()?.let { defaultStation.value = it }
    }

    fun getUsersDefaultStation(): String? = preferences()?.getString(KEY_DEFAULT_STATION, null)

    fun getDefaultStation(): Startup.Station? = getUsersDefaultStation()?.let { TemplateAppCore.getStationWithId(it) }

    fun startObservingDefaultStation(observer: Observer<Startup.Station>) = defaultStation.observeForever(observer)

    fun stopObservingDefaultStation(observer: Observer<Startup.Station>) = defaultStation.removeObserver(observer)

    var useHQStreamOnMobile: Boolean
        get() = preferences()?.getBoolean(KEY_USE_HQ_STREAM, false) ?: false
        set(value) {
            preferences()?.edit()?.putBoolean(KEY_USE_HQ_STREAM, value)?.apply()
        }

    /** Null until the user has chosen. */
    var autoPlayOnStartup: Boolean?
        get() = preferences()?.takeIf { it.contains(KEY_AUTO_PLAY) }?.getBoolean(KEY_AUTO_PLAY, false)
        set(value) {
            // Null removes the key, so the getter's contains check reports that no choice has been
            // made.
            preferences()?.edit()?.apply { if (value == null) remove(KEY_AUTO_PLAY) else putBoolean(KEY_AUTO_PLAY, value) }?.apply()
        }
}
