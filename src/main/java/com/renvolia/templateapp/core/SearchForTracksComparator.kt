/*
 * Compares NowPlaying pairs in descending order of their Int: 5 versus 2 gives -3, keeping 5
 * first.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.tracks.NowPlaying

internal object SearchForTracksComparator : (Pair<Int, NowPlaying>, Pair<Int, NowPlaying>) -> Int {
    override fun invoke(p0: Pair<Int, NowPlaying>, p1: Pair<Int, NowPlaying>): Int =
        p1.first - p0.first
}
