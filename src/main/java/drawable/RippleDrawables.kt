/*
 * Wraps a drawable in a RippleDrawable whose colour switches between two values by pressed state,
 * both at the same alpha.
 */
package drawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/**
 * This drawable wrapped in a ripple: [colorDefault] at rest, [colorSelected] while pressed, at
 * [alpha] (0 to 1).
 */
fun Drawable.rippleDrawable(colorDefault: Int, colorSelected: Int, alpha: Float): Drawable {
    // Alpha is clamped to 0..1 and then scaled to 0..255. For example, 0.5 gives 127.5, which
    // rounds to 128, and 1.7 is clamped to 1 and gives 255.
    val alphaInt = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    // A ColorStateList uses the first state set that matches, so the pressed entry must come
    // first. The empty set comes last and catches every other state.
    val colors = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), IntArray(0)),
        intArrayOf(ColorUtils.setAlphaComponent(colorSelected, alphaInt), ColorUtils.setAlphaComponent(colorDefault, alphaInt))
    )
    // The mask is null, so the ripple is clipped to the wrapped drawable's own layers.
    return RippleDrawable(colors, this, null)
}
