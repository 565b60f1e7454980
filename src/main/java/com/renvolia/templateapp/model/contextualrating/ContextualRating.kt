/*
 * Resets the stored rating metrics by wiping their preferences file.
 */
package com.renvolia.templateapp.model.contextualrating

import android.content.Context
import com.renvolia.templateapp.core.TemplateAppCore

/**
 * The metrics kept to decide when to ask the user to rate the app.
 */
object ContextualRating {

    private const val PREFERENCES = "contextual_rating"

    fun clearStoredMetrics() {
        // Does nothing without a context; commit writes the cleared file before returning.
        TemplateAppCore.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.edit()?.clear()?.commit()
    }
}
