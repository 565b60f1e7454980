/*
 * Item decoration that gives every RecyclerView item equal spacing on all sides, with a separate
 * bottom gap for the final item.
 */
package com.renvolia.templateapp.view.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(
    space: Int,
    spaceLastRow: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Each side of an item gets half the space, so with space 16 each item gets 8. Two neighbours
     * are then 8 + 8 = 16 apart, and the parent padding of 8 makes the outer edges 16 too.
     */
    private val spacing: Int = space / 2
    private val lastRowSpacing: Int = spaceLastRow

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Padding is reset only when paddingLeft no longer matches; clipToPadding false lets items
        // scroll through the padded area.
        if (parent.paddingLeft != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing)
            parent.clipToPadding = false
        }

        val itemCount = state.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)

        outRect.top = spacing
        if (itemPosition == itemCount - 1)
            outRect.bottom = lastRowSpacing
        else
            outRect.bottom = spacing
        outRect.left = spacing
        outRect.right = spacing
    }

}
