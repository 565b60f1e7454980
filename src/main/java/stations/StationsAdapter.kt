package stations

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.BaseItemAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.view.activity.ActivityHandler
import contact.Email
import contact.Telephone

/** A row of stations found by a search (at most [maxSize]); a tap hands the result to the listener. */
class StationsAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    var items: List<Startup.Station>,
    var listener: Listener?,
    private val maxSize: Int = MAX_ITEMS
) : BaseItemAdapter<SearchResultHolder>() {

    interface Listener {
        fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?)
        fun call(telephone: Telephone)
        fun text(telephone: Telephone)
        fun email(email: Email)
    }

    fun updateList(newList: List<Startup.Station>) {
        items = newList
        notifyDataSetChanged()
    }

    override fun getItemCount() = minOf(items.size, maxSize)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultHolder.create(parent)

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        holder.bind(item.name, null, item.imageUrl) { listener?.onStationSelected(item, null) }
    }

    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        listener = null
    }
}
