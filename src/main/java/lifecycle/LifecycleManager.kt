package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The lifecycle that players and their views follow: the screen that shows them.
 */
class LifecycleManager(val owner: LifecycleOwner) {
    /** True while the screen it follows is not started: the app is in the background. */
    fun isAppInBackground() = !owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
