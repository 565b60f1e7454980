package ima

import android.content.Context

/**
 * Stand-in for Google's IMA SDK (ExoPlayer's IMA extension is not served): it keeps the application
 * context it is started with and loads no ad.
 */
object ImaSdk {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context
    }
}
