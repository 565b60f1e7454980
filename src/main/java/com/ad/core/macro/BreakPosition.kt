/*
 * Four break positions, each with the integer value its macro sends.
 */
package com.ad.core.macro

/** Where an ad break stands in the content; the [BREAKPOSITION] macro sends [rawValue]. */
enum class BreakPosition(val rawValue: Int) {
    PREROLL(1),
    MIDROLL(2),
    POSTROLL(3),
    STANDALONE(4)
}
