package com.obleno.core.proxy

/** Stand-in for the vendor ad SDK's player kinds (the SDK is not served): who reports the events. */
enum class PlayerType { AD_PLAYER, MEDIA_PLAYER_STATE }
