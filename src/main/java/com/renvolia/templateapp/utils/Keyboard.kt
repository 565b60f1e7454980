/*
 * Activity extensions that hide or show the soft keyboard through InputMethodManager.
 */
package com.renvolia.templateapp.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard from the view that has the focus (or the window). */
fun Activity.hideKeyboard() {
    // The decor view still has a window token when nothing has focus, so hiding works either way.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** Shows the soft keyboard for the view that has the focus. */
fun Activity.showKeyboard() {
    // With no focused view there is nothing to type into, so nothing happens.
    val view: View = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
