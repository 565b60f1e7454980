/*
 * Declares two callbacks: the listener gets an advert view's controller, possibly null, and its
 * events, and the controller only loads the advert.
 */
package advertview

import com.renvolia.framework.base.advert.AIMAdEvent
import disposable.DisposableAcquirer

/** Told of an advert view's controller and events; takes the view's disposable over. */
interface AdvertListener : DisposableAcquirer {
    fun setController(controller: AdvertController?)
    fun onAdvertEvent(event: AIMAdEvent)
}

/** Loads the advert of an advert view. */
interface AdvertController {
    fun loadAdvert()
}
