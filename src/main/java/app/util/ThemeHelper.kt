/*
 * Resolves a theme attribute to a drawable through the context's theme.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

object ThemeHelper {

    /** The drawable the theme of [context] gives [attr], or null when the theme gives it none. */
    fun getDrawableFromAttribute(context: Context, @AttrRes attr: Int): Drawable? {
        val value = TypedValue()
        // Resolving follows references; a false result, or a resource id of 0 as for a plain
        // colour value, gives null.
        if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
        return ContextCompat.getDrawable(context, value.resourceId)
    }
}
