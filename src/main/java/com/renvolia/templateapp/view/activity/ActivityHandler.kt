/*
 * Implementers that do not override this pass no shared views into the next screen's transition.
 */
package com.renvolia.templateapp.view.activity

import android.view.View
import androidx.core.util.Pair

/**
 * What a screen hands to the next one it opens: the views it shares with it in the transition.
 */
interface ActivityHandler {
    fun getTransitionPairs(): List<Pair<View, String>> = emptyList()
}
