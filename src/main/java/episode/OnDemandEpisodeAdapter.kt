/*
 * Adapter for search results of on-demand episodes. The base SearchResultAdapter holds the items,
 * the listener and the size cap. This class only binds each ODItem to a SearchResultHolder, giving
 * it a title, a subtitle, an image and a click action. The theme, download manager, player and
 * feature are stored as public properties for code that has this adapter.
 */
package episode

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultAdapter
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.core.od.ODItem
import download.DownloadManager
import com.renvolia.framework.base.player.Player2

/** A row of podcast episodes found by a search (at most [maxSize]); a tap hands the result to the listener. */
class OnDemandEpisodeAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    items: List<ODItem>,
    val downloadManager: DownloadManager,
    val player: Player2,
    val feature: Startup.Station.Feature,
    listener: Listener?,
    maxSize: Int = MAX_ITEMS
) : SearchResultAdapter<ODItem, OnDemandEpisodeAdapter.Listener>(context, lifecycleOwner, items, listener, maxSize) {

    /**
     * Implemented by the screen that opens an episode when it is chosen.
     */
    interface Listener {
        fun onODItemSelected(odItem: ODItem)
    }

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        // The subtitle is the channel title, or the publish date when the channel title is null.
        // The click lambda captures this row's item and does nothing when no listener is set.
        holder.bind(item.title, item.channelTitle ?: item.publishDate, item.imageUrl) { listener?.onODItemSelected(item) }
    }
}
