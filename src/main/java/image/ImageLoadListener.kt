/*
 * Callbacks for one image load, either success or failure.
 */
package image

import android.graphics.drawable.Drawable

/**
 * Told when an image has loaded, or failed to; returning true means the call was handled.
 */
interface ImageLoadListener {
    fun onResourceReady(drawable: Drawable): Boolean
    fun onException(e: Exception): Boolean
}
