package rss

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.BaseItemAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.core.news.NewsItem

/** A row of news items found by a search (at most [maxSize]); a tap hands the result to the listener. */
class RssAdapter(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    var items: List<NewsItem>,
    val feature: Startup.Station.Feature,
    var listener: Listener?,
    private val maxSize: Int = MAX_ITEMS
) : BaseItemAdapter<SearchResultHolder>() {

    interface Listener {
        fun onNewsItemSelected(item: NewsItem)
    }

    fun updateList(newList: List<NewsItem>) {
        items = newList
        notifyDataSetChanged()
    }

    override fun getItemCount() = minOf(items.size, maxSize)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultHolder.create(parent)

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        holder.bind(item.item.title, item.item.pubDate, item.item.imageUrl) { listener?.onNewsItemSelected(item) }
    }

    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        listener = null
    }
}
