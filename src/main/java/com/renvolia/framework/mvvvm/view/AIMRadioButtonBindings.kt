/*
 * Binds text colours, button tints and text size on an AIMRadioButton, with String and Int
 * overloads for the colour pairs. The pair adapters build ColorStateLists keyed on the checked
 * state, so the colour follows checking without further calls. Both colours of a pair must be
 * non-null, otherwise the call changes nothing.
 */
package com.renvolia.framework.mvvvm.view

import android.content.res.ColorStateList
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.renvolia.framework.utils.extensions.toColor

@BindingAdapter("bind_text_color")
fun AIMRadioButton.setTextColor(textColor: String?) {
    if (textColor == null) return
    setTextColor(textColor.toColor())
}

@BindingAdapter(
    "bind_selected_text_color",
    "bind_default_text_color"
)
fun AIMRadioButton.setTextColorSelector(
    selectedTextColor: String?,
    defaultTextColor: String?
) {
    setTextColorSelector(selectedTextColor?.toColor(), defaultTextColor?.toColor())
}

@BindingAdapter(
    "bind_selected_text_color",
    "bind_default_text_color"
)
fun AIMRadioButton.setTextColorSelector(
    @ColorInt selectedTextColor: Int?,
    @ColorInt defaultTextColor: Int?
) {
    if (selectedTextColor == null || defaultTextColor == null) return
    // States are matched in order, and an empty set matches any state, so checked must come first.
    // A checked button gets selectedTextColor, and every other state gets defaultTextColor.
    setTextColor(
        ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), IntArray(0)),
            intArrayOf(selectedTextColor, defaultTextColor)
        )
    )
}

@BindingAdapter(
    "bind_selected_button_color",
    "bind_default_button_color"
)
fun AIMRadioButton.setButtonTintList(
    @ColorInt selectedButtonColor: Int?,
    @ColorInt defaultButtonColor: Int?
) {
    if (selectedButtonColor == null || defaultButtonColor == null) return
    // The minus sign marks the unchecked state. Unchecked maps to defaultButtonColor and checked
    // maps to selectedButtonColor.
    setSupportButtonTintList(
        ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(defaultButtonColor, selectedButtonColor)
        )
    )
}

@BindingAdapter(
    "bind_selected_button_color",
    "bind_default_button_color"
)
fun AIMRadioButton.setButtonTintList(
    selectedButtonColor: String?,
    defaultButtonColor: String?
) {
    if (selectedButtonColor == null || defaultButtonColor == null) return
    setButtonTintList(selectedButtonColor.toColor(), defaultButtonColor.toColor())
}

@BindingAdapter("bind_text_size_sp")
fun AIMRadioButton.setTextSizeSP(size: Float?) =
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size ?: 0f)
