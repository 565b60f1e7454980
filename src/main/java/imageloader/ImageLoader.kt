/*
 * Builds a Glide request for one url, adds a transformation and an error fallback if present, and
 * delivers the outcome to an ImageLoadListener through a CustomTarget.
 */
package imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import image.ImageLoadListener
import transformation.ImageTransformation

/**
 * Loads the image at a url with Glide, falling back on the error image url, then the error image
 * resource.
 */
class ImageLoader(private val url: String, private val transformation: ImageTransformation) {
    /**
     * When both error sources are set, the url takes precedence and the resource is ignored.
     */
    var errorImageUrl: String? = null
    var errorImageRes: Int? = null

    companion object {
        fun loadImage(url: String, transformation: ImageTransformation) = ImageLoader(url, transformation)
    }

    fun load(context: Context, listener: ImageLoadListener) {
        // Glide.with ties the load to the context's lifecycle.
        var request = Glide.with(context).load(url)
        transformation.transformation?.let { request = request.transform(it) }
        // The let block ends in an assignment, so it gives Unit, which is not null. The elvis
        // branch therefore runs only when errorImageUrl is null.
        errorImageUrl?.let { request = request.error(Glide.with(context).load(it)) }
            ?: errorImageRes?.let { request = request.error(it) }
        request.into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                listener.onResourceReady(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // When Glide passes an error drawable, it reaches the listener as a success. Only
                // a failure with no drawable calls onException.
                errorDrawable?.let { listener.onResourceReady(it) } ?: listener.onException(Exception("Could not load $url"))
            }

            // The target keeps no drawable, so there is nothing to release when the load is
            // cleared.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
    }
}

fun loadImage(url: String, transformation: ImageTransformation) = ImageLoader(url, transformation)
