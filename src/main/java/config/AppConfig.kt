/*
 * The raw resource is parsed once per instance into maps of section to key to value. The backend
 * address is resolved once at construction, and getValue fills it into each value it returns.
 */
package config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvolia.templateapp.R

/**
 * The app's configuration, res/raw/app_config.json: sections of named values, such as the backend's
 * urls. "{backend}" in a value stands for the backend's address, the setting "backend.url" of the
 * "app_config" preferences when it is set, else the value "url" of the "backend" section.
 */
class AppConfig(context: Context) {

    private val sections: Map<String, Map<String, String>> =
        context.resources.openRawResource(R.raw.app_config).reader().use {
            Gson().fromJson(it, object : TypeToken<Map<String, Map<String, String>>>() {}.type)
        }

    /**
     * A stored "backend.url" overrides the file. With neither set, "{backend}" becomes "".
     */
    private val backend: String = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        .getString("backend.url", null) ?: sections["backend"]?.get("url") ?: ""

    /**
     * Returns null when the section or key is missing. "{backend}/feeds" with backend B gives
     * "B/feeds", and every occurrence is replaced.
     */
    fun getValue(section: String, key: String): String? =
        sections[section]?.get(key)?.replace("{backend}", backend)
}
