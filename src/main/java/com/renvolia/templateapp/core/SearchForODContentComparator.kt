/*
 * Sorts ODItem pairs by their Int, highest first; comparing 3 against 7 returns 4, so 7 leads.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.od.ODItem

internal object SearchForODContentComparator : (Pair<Int, ODItem>, Pair<Int, ODItem>) -> Int {
    override fun invoke(p0: Pair<Int, ODItem>, p1: Pair<Int, ODItem>): Int =
        p1.first - p0.first
}
