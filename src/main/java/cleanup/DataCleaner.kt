/*
 * Cancels the stored alarm and empties two preference files; it does nothing when no app context
 * is set yet.
 */
package cleanup

import alarmprovider.AlarmProvider
import android.content.Context
import com.renvolia.framework.alarm.Alarm
import com.renvolia.templateapp.core.TemplateAppCore

/**
 * Clears what the app has stored for the user: their settings and their alarm.
 */
class DataCleaner {

    fun clearDown() {
        val context = TemplateAppCore.context ?: return
        Alarm.cancel(context, AlarmProvider.alarm)
        listOf("user_prefs", "alarm").forEach {
            // commit writes synchronously, so the files are empty when clearDown returns.
            context.getSharedPreferences(it, Context.MODE_PRIVATE).edit().clear().commit()
        }
    }
}
