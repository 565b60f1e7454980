/*
 * Holds a feature's menu entry: its title, primary and secondary icons as a URL or resource id,
 * and a live flag named showSecondary.
 */
package app.feature.card

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup

class MenuItem(
        val featureId: String?,
        val feature: Startup.Station.Feature,
        val title: String?,
        val iconUrl: String? = null,
        val iconResId: Int? = null,
        val secondaryIconUrl: String? = null,
        val secondaryIconResId: Int? = null,
        val showSecondary: MutableLiveData<Boolean> = MutableLiveData()
)
