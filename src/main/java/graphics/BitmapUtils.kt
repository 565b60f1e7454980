/*
 * Bitmap helpers: scaling, and drawing a resource into a new bitmap.
 */
package graphics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat

object BitmapUtils {

    /** The bitmap scaled to [width] x [height]. */
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** The drawable or colour resource drawn into a bitmap (1 x 1 for one with no size), or null. */
    fun getBitmapFromRes(resId: Int, context: Context): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        // Colour drawables report no intrinsic size, which is negative, and createBitmap throws on
        // sizes under 1. Clamping to 1 avoids that, so a colour becomes a 1×1 bitmap.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            // Bounds must be set, because draw paints only inside them.
            drawable.setBounds(0, 0, width, height)
            drawable.draw(Canvas(it))
        }
    }
}
