/*
 * Binds station search results into the shared search-result row, capped through
 * SearchResultAdapter's maxSize, and reports a tap to its Listener.
 */
package stations

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultAdapter
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.view.activity.ActivityHandler
import contact.Email
import contact.Telephone

/** A row of stations found by a search (at most [maxSize]); a tap hands the result to the listener. */
class StationsAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    items: List<Startup.Station>,
    listener: Listener?,
    maxSize: Int = MAX_ITEMS
) : SearchResultAdapter<Startup.Station, StationsAdapter.Listener>(context, lifecycleOwner, items, listener, maxSize) {

    /**
     * Besides selection, the listener also takes call, text and email actions; this adapter's rows
     * only trigger onStationSelected.
     */
    interface Listener {
        fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?)
        fun call(telephone: Telephone)
        fun text(telephone: Telephone)
        fun email(email: Email)
    }

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        // Stations have no date, so null fills that slot, and the tap passes no ActivityHandler.
        holder.bind(item.name, null, item.imageUrl) { listener?.onStationSelected(item, null) }
    }
}
