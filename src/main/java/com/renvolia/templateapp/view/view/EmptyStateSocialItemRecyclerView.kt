/*
 * Adds to the social post list an empty-state background chosen by item count and a bottom padding
 * taken from a dimension resource.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup

/**
 * The list of a social feature's posts that shows its no-entries image while it has no posts, and can leave room
 * under its last post for a play bar drawn over it.
 */
class EmptyStateSocialItemRecyclerView : SocialItemRecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Shows [noEntriesDrawableRes] behind the list while [items] (the posts of [feature]) is empty. */
    fun handleEmptyState(items: List<*>, feature: Startup.Station.Feature, noEntriesDrawableRes: Int?) {
        // A non-empty list clears the background, and an empty list with a null resource id leaves
        // none either.
        background = if (items.isEmpty()) noEntriesDrawableRes?.let { context.getDrawable(it) } else null
    }

    fun applyPaddingForPlayBar() {
        clipToPadding = false
        // Keeps the left, top and right padding and replaces only the bottom. With clipToPadding
        // off, rows scroll under that padding.
        setPadding(paddingLeft, paddingTop, paddingRight, resources.getDimensionPixelSize(R.dimen.social_play_bar_padding))
    }
}
