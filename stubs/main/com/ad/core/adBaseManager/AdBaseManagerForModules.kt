package com.ad.core.adBaseManager

/**
 * Stand-in for the vendor ad SDK's ad break manager as its modules see it (the SDK is not served).
 * The app only compares instances.
 */
interface AdBaseManagerForModules
