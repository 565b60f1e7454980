/*
 * Binds each found feed's title, description and thumbnail through SearchResultAdapter's shared
 * holder. items, listener and maxSize go to that base class.
 */
package podcast

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchResultAdapter
import com.renvolia.templateapp.view.adapter.search.SearchResultHolder
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.search.SearchRepo

/** A row of podcasts (on-demand feeds) found by a search (at most [maxSize]); a tap hands the result to the listener. */
class PodcastAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    val theme: Startup.LayoutType,
    val strings: Languages.Language.Strings,
    val style: Styles.Style,
    items: List<Startup.Station.Feed>,
    val feature: Startup.Station.Feature,
    listener: Listener?,
    maxSize: Int = MAX_ITEMS
) : SearchResultAdapter<Startup.Station.Feed, PodcastAdapter.Listener>(context, lifecycleOwner, items, listener, maxSize) {

    interface Listener {
        fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    }

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        val item = items[position]
        holder.bind(item.title, item.description, item.thumbnailImageUrl) {
            // The listener gets the feature that SearchRepo finds for this feed, or else the
            // adapter's own. listener is read when the tap happens, not at bind time.
            listener?.onODChannelSelected(item, SearchRepo.getFeatureFromOdItem(item) ?: feature)
        }
    }
}
