package com.renvolia.framework.debug

import android.content.Context
import config.AppConfig

/**
 * What the app knows of its own build: its build type is the "type" of the app config's "build"
 * section (release when not named).
 */
object Debug {

    class BuildInfo(val buildType: String)

    fun getBuildInfo(context: Context): BuildInfo = BuildInfo(AppConfig(context).getValue("build", "type") ?: "release")
}
