package prefs

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup

/**
 * The user's own choices, kept across restarts: the default station, which the app opens on.
 */
object UserPrefs {

    private const val PREFERENCES = "user_prefs"
    private const val KEY_DEFAULT_STATION = "default_station_id"

    private val defaultStation = MutableLiveData<Startup.Station>()

    private fun preferences() = TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun setUsersDefaultStation(stationId: String?) {
        preferences()?.edit()?.putString(KEY_DEFAULT_STATION, stationId)?.apply()
        getDefaultStation()?.let { defaultStation.value = it }
    }

    fun getUsersDefaultStation(): String? = preferences()?.getString(KEY_DEFAULT_STATION, null)

    fun getDefaultStation(): Startup.Station? = getUsersDefaultStation()?.let { TemplateAppCore.getStationWithId(it) }

    fun startObservingDefaultStation(observer: Observer<Startup.Station>) = defaultStation.observeForever(observer)

    fun stopObservingDefaultStation(observer: Observer<Startup.Station>) = defaultStation.removeObserver(observer)
}
