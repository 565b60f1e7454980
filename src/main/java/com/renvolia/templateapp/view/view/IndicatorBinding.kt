/*
 * Three setIndicatorAnimationColor overloads for LiveIndicator each return early on null; the
 * String one converts through toColor, and the Boolean one starts or stops the animation instead
 * of setting a color.
 */
package com.renvolia.templateapp.view.view

import com.renvolia.framework.utils.extensions.toColor

fun LiveIndicator.setIndicatorAnimationColor(s: String?) {
    s ?: return
    setAnimationColor(s.toColor())
}

fun LiveIndicator.setIndicatorAnimationColor(color: Int?) {
    color ?: return
    setAnimationColor(color)
}

fun LiveIndicator.setIndicatorAnimationColor(running: Boolean?) {
    running ?: return
    if (running) {
        startAnimation()
    } else {
        stopAnimation()
    }
}
