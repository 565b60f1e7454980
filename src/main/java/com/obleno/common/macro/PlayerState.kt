/*
 * Pairs each state with the lowercase string a macro sends for it.
 */
package com.obleno.common.macro

/** A state the player is in; the [PLAYERSTATE] macro sends [rawValue]s. */
enum class PlayerState(val rawValue: String) {
    MUTED("muted"),
    AUTOPLAYED("autoplayed"),
    FULLSCREEN("fullscreen")
}
