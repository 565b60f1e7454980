/*
 * Sets an Activity's status bar colour and whether it uses the light status bar appearance, which
 * gives dark icons for light backgrounds. On Android R and later the appearance goes through the
 * root view's WindowInsetsController, and it waits for the next layout change if the root is not
 * laid out yet. Earlier versions toggle the deprecated systemUiVisibility flag instead. The colour
 * itself is applied immediately, even while the appearance change is still waiting.
 */
package app.util.ui

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController

fun Activity.getRootView(): View {
    return window.decorView.rootView
}

fun Activity.setStatusBarColor(color: Int, isLightStatus: Boolean) {
    (window)?.let { window ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getRootView().let { root -> // Use Activity root view
                if (!root.isLaidOut || root.isLayoutRequested) {
                    // Defer until the root view has been laid out, then apply once.
                    root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removing the listener first makes it run only once, so later layouts
                            // do not apply the appearance again.
                            view.removeOnLayoutChangeListener(this)
                            // The mask limits the change to the light-status bit: passing the bit
                            // as the value sets it, and passing 0 clears it.
                            if (isLightStatus) {
                                view.windowInsetsController?.setSystemBarsAppearance(
                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                                )
                            } else {
                                view.windowInsetsController?.setSystemBarsAppearance(
                                    0,
                                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                                )
                            }
                        }
                    })
                } else {
                    if (isLightStatus) {
                        root.windowInsetsController?.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    } else {
                        root.windowInsetsController?.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // OR-ing sets the light-status bit without touching the other visibility flags.
            window.decorView.systemUiVisibility = if (isLightStatus) {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // The dark case clears only the light-status flag and keeps the other bits.
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        // Applied on every API level right away, even when the appearance change above is still
        // waiting for layout.
        window.statusBarColor = color
    }
}
