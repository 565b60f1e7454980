package display

import android.app.Activity

/** Measures of the screen an activity shows on. */
object DisplayUtils {

    /** The display's width in density-independent pixels. */
    fun getDisplayWidthDp(activity: Activity): Int = activity.resources.displayMetrics.let {
        (it.widthPixels / it.density).toInt()
    }
}
