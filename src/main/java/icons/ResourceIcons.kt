/*
 * Looks up an optional drawable by name at runtime. Each subclass only fixes the name's prefix.
 */
package icons

import app.feed.ContextHolder

/**
 * A drawable the app may bundle for something, by name; [resourceId] is null when it bundles none.
 */
open class BundledDrawable(private val name: String) {
    val resourceId: Int?
        get() {
            // With no context, there is no lookup and the result is null.
            val context = runCatching { ContextHolder.context.get() }.getOrNull() ?: return null
            // The name is lowercased, and every character outside a–z, 0–9 and _ becomes "_". For
            // example, "station_logo_Radio-1" becomes "station_logo_radio_1".
            val resName = name.lowercase().replace(Regex("[^a-z0-9_]"), "_")
            // getIdentifier gives 0 when no drawable has that name, and 0 is turned into null.
            return context.resources.getIdentifier(resName, "drawable", context.packageName).takeIf { it != 0 }
        }
}

class StationLogo(stationId: String) : BundledDrawable("station_logo_$stationId")

class DefaultFeatureImage(featureType: String) : BundledDrawable("default_feature_image_$featureType")

class FeatureIcon(featureId: String) : BundledDrawable("feature_icon_$featureId")

class SettingsIcon : BundledDrawable("menu_settings")

class AlarmEnabledIcon : BundledDrawable("menu_alarm_enabled")

class AlarmDisabledIcon : BundledDrawable("menu_alarm_disabled")
