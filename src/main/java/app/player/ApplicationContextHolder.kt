/*
 * Keeps one app-wide weak reference to a Context; init must run before context is read.
 */
package app.player

import android.content.Context
import java.lang.ref.WeakReference
import logging.Logger

object ApplicationContextHolder {
    lateinit var context: WeakReference<Context>

    fun init(context: Context) {
        Logger.d(this, "init")
        this.context = WeakReference(context)
    }
}
