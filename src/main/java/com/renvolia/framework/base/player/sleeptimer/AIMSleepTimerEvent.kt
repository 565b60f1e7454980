/*
 * Wraps one sleep timer event with an optional bundle, which is null unless the sender adds data.
 */
package com.renvolia.framework.base.player.sleeptimer

import android.os.Bundle

/**
 * What the sleep timer tells its listeners: it started, stopped, progressed ("progress", 0 to 1) or
 * ran out.
 */
class AIMSleepTimerEvent(val event: Event, val data: Bundle? = null) {
    enum class Event { STARTED, STOPPED, PROGRESS, COMPLETE }
}
