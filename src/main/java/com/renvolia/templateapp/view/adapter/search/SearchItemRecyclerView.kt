/*
 * A horizontal search row that holds one SearchAdapterFactory at a time; setSearchAdapter tears
 * down the previous factory's observers and adapter before building the next, and cleanUp also
 * runs when the callback disposes the view.
 */
package com.renvolia.templateapp.view.adapter.search

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView

class SearchItemRecyclerView : ViewModelRecyclerView {

    private var searchAdapter: SearchAdapterFactory? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        isNestedScrollingEnabled = false
    }

    fun cleanUp() {
        this.searchAdapter?.cleanUp()
        this.searchAdapter = null
        adapter = null
    }

    fun setSearchAdapter(factory: SearchAdapterFactory, lifecycleOwner: LifecycleOwner) {
        // This must run first, or the old factory's LiveData observers stay registered and keep
        // updating a detached adapter.
        cleanUp()
        this.searchAdapter = factory
        adapter = factory.getAdapter(context, lifecycleOwner)
    }
}
