/*
 * Stops the player when the app's task is removed, but only if no screen of the app is still in
 * front.
 */
package com.renvolia.framework.core

import activity.CurrentActivityProvider
import com.renvolia.framework.player.Player
import logging.Logger

object Core {

    /**
     * What the app does when its task goes away (the car disconnects, the user swipes the app away):
     * with none of its screens open nothing is left to control playback, so the player stops.
     */
    fun handleExitFromTaskRemove() {
        // A null current activity is taken here to mean that none of the app's screens is open.
        if (CurrentActivityProvider.currentActivity == null) {
            Logger.i(this, "No screen open: stopping playback")
            Player.stop()
        }
    }
}
