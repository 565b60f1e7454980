/*
 * Extends the support SearchView with helpers that wire a query listener and colour its parts.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import graphics.color

/**
 * The app's search field: it passes the query to its [SearchQueryListener] and is coloured through
 * its binding adapters.
 */
open class AIMSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SearchView(context, attrs) {

    /**
     * Passing null removes the listener.
     */
    fun setListener(listener: SearchQueryListener?) = setOnQueryTextListener(listener)

    /** Shows [hint] in the query field, in [hintColor]. */
    fun styleAutoComplete(field: SearchAutoComplete, hintColor: Int, hint: String) {
        field.hint = hint
        field.setHintTextColor(hintColor)
    }

    fun styleImageViewFor(imageView: ImageView?, color: Int) {
        // Tints the view's current drawable through the color extension; a missing view or
        // drawable is skipped.
        imageView?.drawable?.color(color)
    }
}
