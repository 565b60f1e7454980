/*
 * Binds an EditText's editor action to a data-binding callback. The listener consumes enter-key
 * events and every IME action except IME_NULL, and runs the callback once per press.
 */
package com.renvolia.framework.mvvvm.view

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.databinding.BindingAdapter

object EditTextBindingAdapters {

    /**
     * Runs [action] when the field's editor action (done, go...) or the enter key is pressed.
     */
    @JvmStatic
    @BindingAdapter("bind_on_editor_enter_action")
    fun onEditorEnterAction(editText: EditText, action: (() -> Unit)?) {
        editText.setOnEditorActionListener { _, actionId, event ->
            if (action == null) return@setOnEditorActionListener false
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER
            // IME_NULL from a key other than enter is left unhandled.
            if (actionId != EditorInfo.IME_NULL || enter) {
                // The key's down and up both arrive here: act once, on the down.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) action()
                true
            } else {
                false
            }
        }
    }
}
