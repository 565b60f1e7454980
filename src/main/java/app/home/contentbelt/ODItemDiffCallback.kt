/*
 * Compares two lists of on-demand items for DiffUtil, counting only the first maxSize entries of
 * each so the sizes match what ContentBeltAdapter shows. Items match by guid, and contents use the
 * same guid test, so an item whose guid is unchanged is never reported as changed.
 */
package app.home.contentbelt

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.od.ODItem

class ODItemDiffCallback(
    private val newItems: List<ODItem>,
    private val oldItems: List<ODItem>,
    private val maxSize: Int
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return if (oldItems.size < maxSize) oldItems.size else maxSize
    }

    override fun getNewListSize(): Int {
        return if (newItems.size < maxSize) newItems.size else maxSize
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].guid == newItems[newItemPosition].guid
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }
}
