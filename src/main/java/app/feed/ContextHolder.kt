package app.feed

import android.content.Context
import logging.Logger
import java.lang.ref.WeakReference

/**
 * A class that holds a [WeakReference] to the [Context]
 */
object ContextHolder {

    /**
     * Must be set through init before any reader calls get, or access throws; the referenced
     * Context may already be collected, so get can return null.
     */
    lateinit var context: WeakReference<Context>

    fun init(context: Context) {
        Logger.d(this, "init")
        this.context = WeakReference(context)
    }

}
