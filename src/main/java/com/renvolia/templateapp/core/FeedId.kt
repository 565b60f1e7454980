/*
 * Exposes two generated raw resource ids as plain values.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.R

/**
 * The raw resources bundled as the core feeds' fallbacks.
 */
object FeedId {
    val startup = R.raw.startup
    val languages = R.raw.languages
}
