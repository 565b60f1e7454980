/*
 * A plain Activity whose only work is to show the activity_android_auto_lock_screen layout when it
 * is created; it holds no state and handles no events.
 */
package com.renvolia.templateapp.autmotiveservicelib.view.activity.androidautolockscreen

import android.app.Activity
import android.os.Bundle
import com.renvolia.templateapp.R

/** Covers the app on the phone while it plays in the car; it closes when the car disconnects. */
class TAAndroidAutoLockScreenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_android_auto_lock_screen)
    }
}
