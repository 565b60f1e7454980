/*
 * Binds YouTube search results into the shared search-result row, capped through
 * SearchResultAdapter's maxSize, and reports a tap to its Listener.
 */
package youtube

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultAdapter
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.core.youtube.YouTubeItem

/** A row of videos found by a search (at most [maxSize]); a tap hands the result to the listener. */
class YoutubeAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    items: List<YouTubeItem>,
    val feature: Startup.Station.Feature,
    listener: Listener?,
    maxSize: Int = MAX_ITEMS
) : SearchResultAdapter<YouTubeItem, YoutubeAdapter.Listener>(context, lifecycleOwner, items, listener, maxSize) {

    interface Listener {
        fun onYouTubeItemSelected(youTubeItem: YouTubeItem)
    }

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        // The click lambda captures this row's item, shown with its title, date and image; without
        // a listener the tap does nothing.
        holder.bind(item.item.title, item.item.pubDate, item.item.imageUrl) { listener?.onYouTubeItemSelected(item) }
    }
}
