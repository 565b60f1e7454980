/*
 * Adds nothing but the three view constructors, so its layout and adapter come from the base
 * view-model list or from whoever sets them.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView

/**
 * A list of videos without an empty state.
 */
class YouTubeItemRecyclerView : ViewModelRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
