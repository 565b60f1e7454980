/*
 * Gives the placeholder drawable for a hero slide that has no image.
 */
package hero

import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup

/** The placeholder art a station's hero shows in [type] when its slide has no image of its own. */
class HeroIcon(val stationId: String, val type: Startup.HeroType) {
    /**
     * This is the same drawable for every station and type.
     */
    val resourceId: Int
        get() = R.drawable.hero_default
}
