/*
 * Base for a search section's row adapter: it holds the results and the listener and creates the
 * result holders; subclasses bind each result.
 */
package com.renvolia.templateapp.view.adapter.search

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.BaseItemAdapter

/** A search section's row of results of type [T] (at most [maxSize]); a tap hands the result to the [L] listener. */
abstract class SearchResultAdapter<T, L>(
    var context: Context?,
    var lifecycleOwner: LifecycleOwner?,
    var items: List<T>,
    var listener: L?,
    private val maxSize: Int
) : BaseItemAdapter<SearchResultHolder>() {

    fun updateList(newList: List<T>) {
        items = newList
        notifyDataSetChanged()
    }

    /**
     * The row is capped without trimming the list: 12 results with maxSize 5 show 5.
     */
    override fun getItemCount() = minOf(items.size, maxSize)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultHolder.create(parent)

    /**
     * The list is kept; only the context, owner and listener references are dropped.
     */
    override fun cleanUp() {
        context = null
        lifecycleOwner = null
        listener = null
    }
}
