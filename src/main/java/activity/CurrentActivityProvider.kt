/*
 * Tracks one activity in a single field: creation or resume makes an activity current, and only
 * the destruction of that same activity clears it. The fragment and activity getters read this
 * field, which only the lifecycle callbacks can set.
 */
package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The app's current activity: the one resumed last, until it is destroyed. The app registers it for
 * its activities' lifecycle callbacks at start.
 */
object CurrentActivityProvider : Application.ActivityLifecycleCallbacks {

    /**
     * Renames the property's Java getter so it does not clash with getCurrentAIMActivity below,
     * which would otherwise have the same JVM signature.
     */
    @get:JvmName("currentAIMActivity")
    var currentAIMActivity: Activity? = null
        private set

    fun getCurrentAIMActivity(): Activity? = currentAIMActivity

    /** The current activity's fragment in front: the last resumed one its fragment manager holds, null when none. */
    val currentFragment: Fragment?
        get() = (currentAIMActivity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull { it.isResumed }

    val currentActivity: Activity?
        get() = currentAIMActivity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentAIMActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentAIMActivity = activity
    }

    /**
     * Checking identity keeps a newer activity current when an older one is destroyed after the
     * newer one resumed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentAIMActivity === activity) currentAIMActivity = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
