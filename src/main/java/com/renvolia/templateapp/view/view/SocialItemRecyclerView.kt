/*
 * Gives the view-model list a vertical layout and stays open so the empty-state social list can
 * extend it.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView

/**
 * The list of a social feature's posts, one under another.
 */
open class SocialItemRecyclerView : ViewModelRecyclerView {
    /**
     * Three constructors mirror the platform view constructors, so the list can be built in code
     * or from layout XML.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init() {
        layoutManager = LinearLayoutManager(context)
    }
}
