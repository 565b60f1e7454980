/*
 * Keeps one AlarmModel in memory. It is loaded lazily from the "alarm" preferences on first read
 * and written back in full on every save.
 */
package store

import alarm.AlarmModel
import android.content.Context
import com.renvolia.templateapp.core.TemplateAppCore

/**
 * Where the alarm is kept: in the "alarm" preferences, so it outlives the process.
 */
object AlarmStore {

    private const val PREFERENCES = "alarm"

    private fun prefs() = TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    var alarm: AlarmModel = AlarmModel()
        get() {
            // Loads once, on the first read that finds a context; until then the default model is
            // returned and the load is retried. Missing keys mean off, 7:00, no days and no
            // station. Days "1,3,5" parse to {1, 3, 5}, and non-numbers are skipped.
            if (!loaded) prefs()?.let { prefs ->
                loaded = true
                field = AlarmModel(
                    prefs.getBoolean("enabled", false),
                    prefs.getInt("hour", 7),
                    prefs.getInt("minute", 0),
                    prefs.getString("days", "")!!.split(",").mapNotNull { it.toIntOrNull() }.toSet(),
                    prefs.getString("station_id", null)
                )
            }
            return field
        }

    private var loaded = false

    fun save(alarm: AlarmModel) {
        // commit() writes synchronously, so a first read after save, which still reloads from
        // preferences, returns what was saved; days are stored sorted.
        this.alarm = alarm
        prefs()?.edit()
            ?.putBoolean("enabled", alarm.isEnabled)
            ?.putInt("hour", alarm.hour)
            ?.putInt("minute", alarm.minute)
            ?.putString("days", alarm.days.sorted().joinToString(","))
            ?.putString("station_id", alarm.stationId)
            ?.commit()
    }

}
