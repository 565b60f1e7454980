/*
 * Sizes and compares old and new lists of search features for DiffUtil; the constructor takes the
 * new list first.
 */
package com.renvolia.templateapp.view.adapter.search

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.model.search.SearchRepo

class SearchFeatureDiffCallback(
    private val newFeatures: List<SearchRepo.SearchFeature>,
    private val oldFeatures: List<SearchRepo.SearchFeature>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldFeatures.size

    override fun getNewListSize(): Int = newFeatures.size

    /**
     * Ignores both positions and compares the entire lists, so every position pair gets one shared
     * answer.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldFeatures == newFeatures

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = areItemsTheSame(oldItemPosition, newItemPosition)
}
