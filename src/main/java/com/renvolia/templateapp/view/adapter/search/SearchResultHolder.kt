/*
 * Fills one search result row; the adapter creates it through create and supplies its texts, image
 * address and tap action in bind.
 */
package com.renvolia.templateapp.view.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import com.renvolia.templateapp.R
import viewmodel.BaseViewModel

/** One result in a search section's row: its image, title and subtitle; a tap runs [bind]'s action. */
class SearchResultHolder(view: View) : ViewModelRecyclerView.ViewModelHolder<BaseViewModel>(view) {

    private val image: ImageView = view.findViewById(R.id.imgSearchResult)
    private val title: TextView = view.findViewById(R.id.txtSearchResultTitle)
    private val subtitle: TextView = view.findViewById(R.id.txtSearchResultSubtitle)

    fun bind(titleText: String?, subtitleText: String?, imageUrl: String?, onSelected: () -> Unit) {
        title.text = titleText
        subtitle.text = subtitleText
        // A null or empty subtitle hides the view, so the title is shown alone.
        subtitle.visibility = if (subtitleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Loaded into the same view on every bind, so a recycled row requests the new image.
        Glide.with(image).load(imageUrl).into(image)
        // Set again on each bind, so a recycled row runs only its latest result's action.
        itemView.setOnClickListener { onSelected() }
    }

    companion object {
        fun create(parent: ViewGroup) = SearchResultHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.search_result_item, parent, false)
        )
    }
}
