package episode

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.BaseItemAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.core.od.ODItem
import download.DownloadManager
import com.renvolia.framework.base.player.Player2

/** A row of podcast episodes found by a search (at most [maxSize]); a tap hands the result to the listener. */
class OnDemandEpisodeAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    var items: List<ODItem>,
    val downloadManager: DownloadManager,
    val player: Player2,
    val feature: Startup.Station.Feature,
    var listener: Listener?,
    private val maxSize: Int = MAX_ITEMS
) : BaseItemAdapter<SearchResultHolder>() {

    interface Listener {
        fun onODItemSelected(odItem: ODItem)
    }

    fun updateList(newList: List<ODItem>) {
        items = newList
        notifyDataSetChanged()
    }

    override fun getItemCount() = minOf(items.size, maxSize)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultHolder.create(parent)

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        holder.bind(item.title, item.channelTitle ?: item.publishDate, item.imageUrl) { listener?.onODItemSelected(item) }
    }

    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        listener = null
    }
}
