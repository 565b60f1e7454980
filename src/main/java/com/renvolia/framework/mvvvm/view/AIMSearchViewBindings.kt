/*
 * Styles an AIMSearchView's inner SearchView parts, looked up by id, from bound values. Both
 * adapters use bind_text, and data binding picks one by type. The String one styles the query
 * field with the text and a dark gray, and the Int one applies an accent colour.
 */
package com.renvolia.framework.mvvvm.view

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.renvolia.framework.mvvvm.R
import graphics.color

@BindingAdapter("bind_text")
fun AIMSearchView.setText(text: String?) {
    if (text == null) return
    val searchSrcText: SearchView.SearchAutoComplete = findViewById(R.id.search_src_text)
    styleAutoComplete(
        searchSrcText,
        ContextCompat.getColor(context, android.R.color.darker_gray),
        text
    )
}

@BindingAdapter("bind_text")
fun AIMSearchView.setText(accent: Int?) {
    if (accent == null) return
    styleImageViewFor(findViewById<ImageView>(R.id.search_button), accent)
    styleImageViewFor(findViewById<ImageView>(R.id.search_go_btn), accent)
    styleImageViewFor(findViewById<ImageView>(R.id.search_close_btn), accent)
    styleImageViewFor(findViewById<ImageView>(R.id.search_voice_btn), accent)
    styleImageViewFor(findViewById<ImageView>(R.id.search_mag_icon), accent)
    // The hint text and the search plate background get a fixed gray, while the icons and the
    // typed text take the accent.
    val gray = ContextCompat.getColor(context, R.color.gray_808080)
    val searchSrcText: SearchView.SearchAutoComplete = findViewById(R.id.search_src_text)
    searchSrcText.setHintTextColor(gray)
    // The ?. chain skips the plate when the view or its background is missing.
    findViewById<View>(androidx.appcompat.R.id.search_plate)?.background?.color(gray)
    searchSrcText.setTextColor(accent)
}

@BindingAdapter("bind_listener")
fun AIMSearchView.addListener(listener: SearchQueryListener?) {
    setListener(listener)
}
