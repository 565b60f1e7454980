package transformation

import com.bumptech.glide.load.Transformation
import android.graphics.Bitmap

/**
 * How an image is changed as it loads; with none, it loads as it is.
 */
class ImageTransformation(val transformation: Transformation<Bitmap>? = null)
