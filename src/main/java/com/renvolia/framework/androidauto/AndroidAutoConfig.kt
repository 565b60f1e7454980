package com.renvolia.framework.androidauto

import activity.CurrentActivityProvider
import android.app.Activity
import autosettings.AndroidAutoSettings
import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.player.common.mediasession.MediaSessionHandler

/** What the car service works with: the player it drives, the app's pieces and the lock screen shown on the phone. */
class AndroidAutoConfig(
    val playerController: Player2,
    val mediaSessionHandler: MediaSessionHandler,
    val settings: AndroidAutoSettings,
    val analytics: Analytics,
    val currentActivityProvider: CurrentActivityProvider,
    val autoLockScreen: Class<out Activity>
)
