/*
 * Binds indeterminate mode and colour on an AIMProgressBar, ignoring nulls so the current setting
 * stays.
 */
package com.renvolia.framework.mvvvm.view

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BindingAdapter
import com.renvolia.framework.utils.extensions.toColor

@BindingAdapter("bind_indeterminate")
fun AIMProgressBar.setIndeterminate(indeterminate: Boolean?) {
    if (indeterminate == null) return
    setIndeterminate(indeterminate)
}

@BindingAdapter("bind_color")
fun AIMProgressBar.setColor(color: String?) {
    if (color == null) return
    setColor(color.toColor())
}

@BindingAdapter("bind_color")
fun AIMProgressBar.setColor(@ColorInt color: Int?) {
    if (color == null) return
    // Tints only indeterminateDrawable, so the determinate progress drawable keeps its colour.
    DrawableCompat.setTint(this.indeterminateDrawable, color)
}
