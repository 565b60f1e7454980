package com.obleno.datacollector.config

/** The profile call's settings. */
data class ConfigProfile(val enabled: Boolean)
