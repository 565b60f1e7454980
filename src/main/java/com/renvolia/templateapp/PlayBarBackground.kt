/*
 * Sets the play bar's background either straight from a fixed colour string or, asynchronously,
 * from the dominant colour of a loaded image. A fixed colour wins and no image is requested.
 * Otherwise the image loader fetches the URL with its error fallbacks. When it delivers a bitmap,
 * Palette generates swatches in the background. The callback then fades the current background
 * into a layer of the dominant colour topped by the overlay colour.
 */
package com.renvolia.templateapp

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette

import com.renvolia.framework.mvvvm.view.AIMExpandablePlayBar
import com.renvolia.framework.utils.extensions.toColor

import image.ImageLoadListener
import imageloader.loadImage
import transformation.ImageTransformation

fun AIMExpandablePlayBar.setBackgroundColor(
    imageUrl: String?,
    errorImageUrl: String?,
    @DrawableRes errorImageRes: Int?,
    fixedBgColor: String?,
) {

    if (fixedBgColor != null) {
        background = ColorDrawable(fixedBgColor.toColor())
    } else {
        // With neither a fixed colour nor an image URL, the background is left as it is.
        if (imageUrl == null) return
        val loader = loadImage(imageUrl, ImageTransformation())
        // The error URL and resource are set on the loader before load is called, so they apply to
        // this request.
        loader.errorImageUrl = errorImageUrl
        loader.errorImageRes = errorImageRes
        loader.load(context, object : ImageLoadListener {
            override fun onResourceReady(drawable: Drawable): Boolean {
                // Palette can only sample bitmaps, so any other drawable type leaves the
                // background unchanged.
                if (drawable is BitmapDrawable) {
                    Palette
                        .from(drawable.bitmap)
                        .generate { applyPalette(this@setBackgroundColor, it) }
                }
                return true
            }

            override fun onException(e: Exception) = true

            // fades from the current background to the image's dominant colour under the overlay colour
            private fun applyPalette(playBar: AIMExpandablePlayBar, palette: Palette?) {
                // A null palette, or one with no dominant swatch, leaves the background untouched.
                if (palette == null) return
                palette.dominantSwatch?.let {
                    val rgb = it.rgb
                    val colorList = mutableListOf<Drawable>()
                    colorList.add(ColorDrawable(rgb))
                    colorList.add(
                        ColorDrawable(
                            ContextCompat.getColor(playBar.context, R.color.playbar_overlay),
                        ),
                    )

                    // The fade only happens when a background already exists; with none, the new
                    // colours are not applied. The old side uses background.current, so a running
                    // transition fades from the frame it currently shows. The fade lasts 500 ms.
                    if (playBar.background != null) {
                        playBar.background =
                            TransitionDrawable(
                                arrayOf<Drawable>(
                                    playBar.background.current,
                                    LayerDrawable(colorList.toTypedArray()),
                                ),
                            )
                        (playBar.background as TransitionDrawable?)?.startTransition(500)
                    }
                }
            }
        })
    }


}
