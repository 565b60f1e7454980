/*
 * Gathers the news list views and the callback their binder uses: a base vertical list with
 * play-bar padding and cleanup, and a subclass that paints the no-entries image as its background
 * when it has no items.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import disposable.DisposableAcquirer
import nv.NewsItemsAdapter

/**
 * What a news list's binder hands its rows to: it takes the binder's disposables over, to release them
 * when its view goes, and is told which item was chosen.
 */
interface CallbackHost : DisposableAcquirer {
    fun onNewsItemSelected(newsItem: NewsItem)
}

/** A vertical list of news items. */
open class NewsFeedItemsRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    /** Leaves room under the last item for the play bar over the list. */
    fun applyPaddingForPlayBar() {
        clipToPadding = false
        // This is 64 dp in pixels, for example 192 px at density 3.0. Only the bottom padding
        // changes, and clipToPadding off lets rows scroll into it.
        setPadding(paddingLeft, paddingTop, paddingRight, (64 * resources.displayMetrics.density).toInt())
    }

    /** Lets the rows go: their view models are cleared and the adapter is dropped. */
    fun cleanUp() {
        (adapter as? NewsItemsAdapter)?.cleanUp()
        adapter = null
    }
}

/** A news list that shows the feed's no-entries image while it has no items. */
class EmptyStateNewsFeedItemsRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NewsFeedItemsRecyclerView(context, attrs) {

    fun handleEmptyState(items: List<NewsItem>, feed: Startup.Station.Feed?, @DrawableRes noEntriesDrawableRes: Int?) {
        // The image needs both an empty list and a resource id. In any other case the background
        // is cleared, so the image goes as soon as items arrive.
        background = if (items.isEmpty() && noEntriesDrawableRes != null) context.getDrawable(noEntriesDrawableRes) else null
    }
}
