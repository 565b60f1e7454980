package com.obleno.common.video

/** Stand-in for the vendor ad SDK's video ad states (the SDK is not served). */
enum class AdVideoState { MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN }
