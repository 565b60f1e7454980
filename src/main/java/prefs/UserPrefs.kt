package prefs

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup

/**
 * The user's own settings, kept across restarts: HQ stream on mobile, autoplay on start and the
 * default station (the one chosen, else the first).
 */
object UserPrefs {

    private const val PREFERENCES = "user_prefs"
    private const val KEY_USE_HQ_STREAM = "use_hq_stream_on_mobile"
    private const val KEY_AUTO_PLAY = "auto_play_on_startup"
    private const val KEY_DEFAULT_STATION = "default_station_id"

    private val defaultStation = MutableLiveData<Startup.Station>()

    private fun prefs() = TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    var useHQStreamOnMobile: Boolean
        get() = prefs()?.getBoolean(KEY_USE_HQ_STREAM, false) ?: false
        set(value) {
            prefs()?.edit()?.putBoolean(KEY_USE_HQ_STREAM, value)?.apply()
        }

    /** Null until the user has chosen. */
    var autoPlayOnStartup: Boolean?
        get() = prefs()?.takeIf { it.contains(KEY_AUTO_PLAY) }?.getBoolean(KEY_AUTO_PLAY, false)
        set(value) {
            prefs()?.edit()?.apply { if (value == null) remove(KEY_AUTO_PLAY) else putBoolean(KEY_AUTO_PLAY, value) }?.apply()
        }

    fun getDefaultStation(): Startup.Station? =
        prefs()?.getString(KEY_DEFAULT_STATION, null)?.let { TemplateAppCore.getStationWithId(it) }
            ?: TemplateAppCore.stations.firstOrNull()

    fun setUsersDefaultStation(stationId: String?) {
        prefs()?.edit()?.putString(KEY_DEFAULT_STATION, stationId)?.apply()
        defaultStation.value = getDefaultStation()
    }

    fun startObservingDefaultStation(observer: Observer<Startup.Station>) {
        getDefaultStation()?.let { if (defaultStation.value != it) defaultStation.value = it }
        defaultStation.observeForever(observer)
    }

    fun stopObservingDefaultStation(observer: Observer<Startup.Station>) {
        defaultStation.removeObserver(observer)
    }
}
