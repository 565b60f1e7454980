/*
 * Tints a drawable with one colour; mutate keeps the tint off other drawables loaded from the same
 * resource.
 */
package app.util

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

object DrawableHelper {

    /** A copy of [drawable] tinted [color] (the original, shared by others, keeps its colour); null stays null. */
    fun colorDrawable(@ColorInt color: Int, drawable: Drawable?): Drawable? =
        drawable?.mutate()?.let { DrawableCompat.wrap(it) }?.also { DrawableCompat.setTint(it, color) }
}
