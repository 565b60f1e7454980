/*
 * Keeps a typed reference to the search adapter alongside the list's own adapter, and one property
 * sets both, so cleanup can reach the SearchAdapter without a cast.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.view.adapter.search.SearchAdapter

/** The search screen's list: one section per kind of result, each a [SearchAdapter] row. */
class SearchRecyclerView : ViewModelRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Setting this also installs the value as the list's adapter, and null detaches it.
     */
    var searchListAdapter: SearchAdapter? = null
        set(value) {
            field = value
            adapter = value
        }

    override fun init() {
        super.init()
        layoutManager = LinearLayoutManager(context)
    }

    /**
     * Cleanup runs on the old adapter before the property is nulled, which also clears the list's
     * adapter.
     */
    fun cleanUp() {
        searchListAdapter?.cleanUp()
        searchListAdapter = null
    }
}
