/*
 * Exposes ContextHolder's context to Java as a static call; it throws NullPointerException when
 * none is held.
 */
package appcontext

import android.content.Context
import app.feed.ContextHolder

/** The application context, for code that has none of its own (the one [ContextHolder] holds). */
object AppContextHolder {

    @JvmStatic
    fun getContext(): Context = ContextHolder.context.get()!!
}
