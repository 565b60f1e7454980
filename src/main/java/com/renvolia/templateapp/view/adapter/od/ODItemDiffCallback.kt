package com.renvolia.templateapp.view.adapter.od

import androidx.recyclerview.widget.DiffUtil

import com.renvolia.templateapp.core.od.ODItem

/**
 * Diff callback comparing [oldItems] with [newItems] by guid, used by RecyclerView adapters
 *
 * @property newItems List of new [ODItem]s
 * @property oldItems List of old [ODItem]s
 */
class ODItemDiffCallback(
    private val newItems: List<ODItem>,
    private val oldItems: List<ODItem>
) : DiffUtil.Callback() {

    /**
     * The old and new lists are read directly by index, so neither list should change while the
     * diff is being calculated.
     */
    override fun getOldListSize(): Int { return oldItems.size }

    override fun getNewListSize(): Int { return newItems.size }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].guid == newItems[newItemPosition].guid
    }

    /**
     * Contents are never compared, so an item that keeps its guid while its other fields change
     * produces no change notification and is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items with the same guid are treated as having the same contents
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }

}
