/*
 * Orders Startup.Station pairs highest Int first; equal values give zero, leaving their order to
 * the sort.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.startup.Startup

internal object SearchForStationComparator : (Pair<Int, Startup.Station>, Pair<Int, Startup.Station>) -> Int {
    override fun invoke(p0: Pair<Int, Startup.Station>, p1: Pair<Int, Startup.Station>): Int =
        p1.first - p0.first
}
