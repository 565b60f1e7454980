/*
 * A callback contract: locationEventReceived gets each event and returns nothing.
 */
package location

import com.renvolia.framework.base.location.AIMLocationEvent

/** Told of every location event the location manager sends. */
interface LocationListener {
    fun locationEventReceived(evt: AIMLocationEvent)
}
