/*
 * Gives the search field transition's resource id one named property.
 */
package com.renvolia.templateapp

/** The app's transitions, by name. */
object TransitionResources {
    val search_edit_text_transition = R.transition.search_edit_text_transition
}
