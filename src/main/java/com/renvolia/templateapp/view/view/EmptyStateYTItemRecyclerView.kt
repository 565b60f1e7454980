/*
 * A view-model list of videos laid out vertically, with an empty-state background, a
 * resource-sized bottom padding for the play bar, and a cleanup that lets the adapter's view
 * models go before dropping the adapter.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem

/**
 * A list of videos that shows its "no entries" image when it has none, and can keep its last rows
 * clear of the play bar.
 */
class EmptyStateYTItemRecyclerView : ViewModelRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs the base setup first, then lays rows out vertically.
     */
    override fun init() {
        super.init()
        layoutManager = LinearLayoutManager(context)
    }

    fun handleEmptyState(items: List<YouTubeItem>?, feed: Startup.Station.Feed?, noEntriesDrawableRes: Int?) {
        // Null counts as empty. The image needs both an empty list and a resource id; otherwise
        // the background is cleared, so a filled list never keeps the image.
        if (items.isNullOrEmpty() && noEntriesDrawableRes != null) setBackgroundResource(noEntriesDrawableRes) else background = null
    }

    fun applyPaddingForPlayBar() {
        clipToPadding = false
        setPadding(paddingLeft, paddingTop, paddingRight, resources.getDimensionPixelSize(R.dimen.you_tube_play_bar_padding))
    }

    /**
     * Only a ViewModelAdapter is cleaned up; any other adapter is just dropped.
     */
    fun cleanUp() {
        (adapter as? ViewModelAdapter<*>)?.cleanUp()
        adapter = null
    }
}
