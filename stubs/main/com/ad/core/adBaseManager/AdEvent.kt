package com.ad.core.adBaseManager

import com.ad.core.adFetcher.model.Ad

/**
 * Stand-in for the vendor ad SDK's ad event (the SDK is not served): the event kinds the app names.
 * The stand-in plays no ad, so no event is ever sent.
 */
interface AdEvent {
    val type: Type
    val ad: Ad?

    abstract class Type {
        abstract class State : Type() {
            object DidStartPlaying : State()
            object Error : State()
        }

        abstract class Other : Type() {
            object Error : Other()
        }
    }
}
