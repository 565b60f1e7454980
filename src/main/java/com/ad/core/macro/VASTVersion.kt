/*
 * Maps each VAST or DAAST version to its integer code; for example, VAST_4_1 sends 11.
 */
package com.ad.core.macro

/** The VAST versions by their protocol codes; the [VASTVERSIONS] macro sends [rawValue]s. */
enum class VASTVersion(val rawValue: Int) {
    VAST_1_0(1),
    VAST_2_0(2),
    VAST_3_0(3),
    VAST_1_0_WRAPPER(4),
    VAST_2_0_WRAPPER(5),
    VAST_3_0_WRAPPER(6),
    VAST_4_0(7),
    VAST_4_0_WRAPPER(8),
    DAAST_1_0(9),
    DAAST_1_0_WRAPPER(10),
    VAST_4_1(11),
    VAST_4_1_WRAPPER(12);

    /**
     * supported leaves out VAST 1.0 and both DAAST entries, and builds a new list on every call.
     */
    companion object {
        /** The versions read here: VAST 2.0 to 4.1, inline and wrapper. */
        fun supported(): List<VASTVersion> = listOf(
            VAST_2_0, VAST_3_0, VAST_2_0_WRAPPER, VAST_3_0_WRAPPER,
            VAST_4_0, VAST_4_0_WRAPPER, VAST_4_1, VAST_4_1_WRAPPER
        )
    }
}
