/*
 * Holds a weak reference to a Context set by init(); reading context before init() throws because
 * it is lateinit.
 */
package com.renvolia.framework.player.exo.common

import android.content.Context
import logging.Logger
import java.lang.ref.WeakReference

object ExoContextHolder {
    lateinit var context: WeakReference<Context?>

    fun init(context: Context) {
        Logger.d(this, "init")
        ExoContextHolder.context = WeakReference(context)
    }
}
