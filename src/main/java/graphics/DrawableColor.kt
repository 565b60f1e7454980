/*
 * Tints a drawable in place.
 */
package graphics

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints the drawable with [color].
 */
fun Drawable.color(color: Int) {
    // mutate keeps the tint from reaching other drawables that share the same state.
    DrawableCompat.setTint(DrawableCompat.wrap(mutate()), color)
}
