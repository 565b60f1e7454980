package podcast

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.BaseItemAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.search.SearchRepo

/** A row of podcasts (on-demand feeds) found by a search (at most [maxSize]); a tap hands the result to the listener. */
class PodcastAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    val strings: Languages.Language.Strings,
    val style: Styles.Style,
    var items: List<Startup.Station.Feed>,
    val feature: Startup.Station.Feature,
    var listener: Listener?,
    private val maxSize: Int = MAX_ITEMS
) : BaseItemAdapter<SearchResultHolder>() {

    interface Listener {
        fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    }

    fun updateList(newList: List<Startup.Station.Feed>) {
        items = newList
        notifyDataSetChanged()
    }

    override fun getItemCount() = minOf(items.size, maxSize)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultHolder.create(parent)

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        holder.bind(item.title, item.description, item.thumbnailImageUrl) {
            listener?.onODChannelSelected(item, SearchRepo.getFeatureFromOdItem(item) ?: feature)
        }
    }

    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        listener = null
    }
}
