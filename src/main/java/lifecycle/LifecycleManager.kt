package lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * The lifecycle that players and their views follow: the screen that shows them.
 */
class LifecycleManager(val owner: LifecycleOwner)
