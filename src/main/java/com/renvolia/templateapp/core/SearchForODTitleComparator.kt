/*
 * Same descending rule for ODFeed pairs: a larger first value sorts earlier; ties return zero.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.od.ODFeed

internal object SearchForODTitleComparator : (Pair<Int, ODFeed>, Pair<Int, ODFeed>) -> Int {
    override fun invoke(p0: Pair<Int, ODFeed>, p1: Pair<Int, ODFeed>): Int =
        p1.first - p0.first
}
