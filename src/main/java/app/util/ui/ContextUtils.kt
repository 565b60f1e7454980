/*
 * Reports whether a Context is, or wraps, a destroyed Activity; a context that leads to no
 * Activity counts as not destroyed.
 */
package app.util.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

fun contextIsDestroyedActivity(ctx: Context): Boolean {
    return when (ctx) {
        is FragmentActivity -> {
            ctx.isDestroyed
        }
        is Activity -> {
            ctx.isDestroyed
        }
        is ContextWrapper -> {
            // Activity extends ContextWrapper, so this branch must stay after the Activity checks
            // or activities would be unwrapped instead of tested.
            contextIsDestroyedActivity(ctx.baseContext)
        }
        else -> false
    }
}

fun Context.isDestroyedActivity() = contextIsDestroyedActivity(this)
