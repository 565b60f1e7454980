package com.ad.core.adBaseManager

/**
 * Stand-in for the vendor ad SDK's events as its modules receive them (the SDK is not served): an ad
 * event with the break manager that sent it.
 */
interface ModuleEvent : AdEvent {
    val adBaseManagerForModules: AdBaseManagerForModules?
}

/** Stand-in for the vendor ad SDK's module listener; the stand-in never calls it. */
interface ModuleEventListener {
    fun onEventReceived(event: ModuleEvent)
    fun onReceivedAdBaseManagerForModules(adBaseManagerForModules: AdBaseManagerForModules)
}
