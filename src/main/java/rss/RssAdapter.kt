/*
 * Binds news-item search results into the shared search-result row, capped through
 * SearchResultAdapter's maxSize, and reports a tap to its Listener.
 */
package rss

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultAdapter
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.core.news.NewsItem

/** A row of news items found by a search (at most [maxSize]); a tap hands the result to the listener. */
class RssAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    items: List<NewsItem>,
    val feature: Startup.Station.Feature,
    listener: Listener?,
    maxSize: Int = MAX_ITEMS
) : SearchResultAdapter<NewsItem, RssAdapter.Listener>(context, lifecycleOwner, items, listener, maxSize) {

    interface Listener {
        fun onNewsItemSelected(item: NewsItem)
    }

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        // The click lambda captures the item bound here, so a tap reports this row's item; with no
        // listener the tap does nothing.
        holder.bind(item.item.title, item.item.pubDate, item.item.imageUrl) { listener?.onNewsItemSelected(item) }
    }
}
