/*
 * Carries only its type; failures come with no reason or code.
 */
package com.renvolia.framework.base.advert

/** What an advert view tells its listener: loaded, failed, clicked... */
class AIMAdEvent(val type: Type) {
    enum class Type { LOADED, FAILED, CLICKED }
}
