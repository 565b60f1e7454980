/*
 * Flattens a view tree, depth first, into its shown texts; a hidden group cuts off its whole
 * subtree, since recursion stops there.
 */
package testsupport

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts [view] shows, in the order of its view tree: those of visible views, and not blank. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
