/*
 * Extension functions that apply nullable style values to views and switch an activity to full
 * screen. Each String overload converts with toColor and then calls the Int overload or the
 * platform setter. Most setters do nothing when any argument is null, so they leave the view
 * unchanged rather than styling it partly. The background setters replace the view's background,
 * except the tint, which passes the existing background to color.
 */
package com.renvolia.framework.mvvvm

import android.app.Activity
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.appcompat.widget.AppCompatTextView
import com.renvolia.framework.utils.extensions.toColor
import graphics.color
import drawable.rippleDrawable
import kotlin.math.roundToInt

/**
 * Stores the value under the R.id.aim_tag key, which keeps it apart from the view's plain tag; a
 * null value is stored as is.
 */
fun View.setAIMTag(s: String?) = setTag(R.id.aim_tag, s)

fun View.setBackgroundColor(s: String?) {
    s?.let { setBackgroundColor(it.toColor()) }
}

fun View.setBackgroundColorWithBorder(
    backgroundColor: String?,
    borderColor: String?,
    borderWidth: Int?
) {
    // All three values must be present, so a missing border width leaves the old background in
    // place.
    if (backgroundColor == null || borderColor == null || borderWidth == null) {
        return
    }

    setBackgroundColorWithBorder(
        backgroundColor.toColor(),
        borderColor.toColor(),
        borderWidth
    )
}

fun View.setBackgroundColorWithBorder(
    backgroundColor: Int?,
    borderColor: Int?,
    borderWidth: Int?
) {
    if (backgroundColor == null || borderColor == null || borderWidth == null) {
        return
    }

    // Specifies the border and background color
    val gradientDrawable = GradientDrawable()
    // The fill and the stroke share one drawable; the stroke width is in pixels, so 2 draws a 2 px
    // border.
    gradientDrawable.setColor(backgroundColor)
    gradientDrawable.setStroke(borderWidth, borderColor)

    background = gradientDrawable
}

fun View.setBackgroundDrawableTint(color: Int?) {
    color?.let {
        background.color(it)
    }
}

fun View.setBackgroundDrawableTint(s: String?) {
    s?.let { setBackgroundDrawableTint(it.toColor()) }
}

fun View.setBackgroundGradientLinear(colors: IntArray?) {
    if (colors == null) {
        return
    }

    // resize receives the drawable's real size, so the gradient runs from the top edge to the
    // bottom edge; a 200 px tall view gets a gradient over y 0 to 200. The null positions spread
    // the colors evenly, and LinearGradient needs at least two colors.
    val shaderFactory = object : ShapeDrawable.ShaderFactory() {
        override fun resize(width: Int, height: Int): Shader {
            return LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                colors,
                null,
                Shader.TileMode.REPEAT
            )
        }
    }
    val paint = PaintDrawable()
    paint.shape = RectShape()
    paint.shaderFactory = shaderFactory
    background = paint
}

fun View.setBackgroundRippleDrawableColor(
    rippleDrawableColorDefault: Int?,
    rippleDrawableColorSelected: Int?,
    rippleDrawableAlpha: Float?
) {
    if (rippleDrawableColorDefault == null || rippleDrawableColorSelected == null || rippleDrawableAlpha == null) {
        return
    }

    // The ripple is built from the existing background, so a view with no background keeps none.
    background = background?.rippleDrawable(
        rippleDrawableColorDefault,
        rippleDrawableColorSelected,
        rippleDrawableAlpha
    )
}

fun View.setBackgroundRippleDrawableColor(
    rippleDrawableColorDefault: String?,
    rippleDrawableColorSelected: String?,
    rippleDrawableAlpha: Float?
) {
    if (rippleDrawableColorDefault == null || rippleDrawableColorSelected == null || rippleDrawableAlpha == null) {
        return
    }

    background = background?.rippleDrawable(
        rippleDrawableColorDefault.toColor(),
        rippleDrawableColorSelected.toColor(),
        rippleDrawableAlpha
    )
}

fun AppCompatTextView.setTextColor(s: String?) {
    s?.let { setTextColor(it.toColor()) }
}

fun View.setLayoutHeight(height: Float) {
    val layoutParams = this.layoutParams
    // The Float is rounded to pixels, so 120.6 becomes 121. The view must already have layout
    // params, and assigning them back is what requests a new layout.
    layoutParams.height = height.roundToInt()
    this.layoutParams = layoutParams
}

fun View.setLayoutWidth(width: Float) {
    val layoutParams = this.layoutParams
    layoutParams.width = width.roundToInt()
    this.layoutParams = layoutParams
}

fun Activity.setFullScreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // From API 30, content is drawn behind the system bars, both bars are hidden, and a swipe
        // shows them only for a while.
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.let {
            it.hide(
                WindowInsets.Type.statusBars()
                        or WindowInsets.Type.navigationBars()
            )
            it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    } else {
        // Older versions use the deprecated visibility flags. The LAYOUT flags keep the content
        // laid out as if the bars were gone, and IMMERSIVE keeps the hidden bars from returning on
        // a tap.
        @Suppress("DEPRECATION")
        window.decorView
            .systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
    }
}
