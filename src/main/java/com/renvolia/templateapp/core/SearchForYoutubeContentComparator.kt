/*
 * Orders YouTubeItem pairs from highest to lowest Int first; the item itself never affects the
 * result.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.youtube.YouTubeItem

internal object SearchForYoutubeContentComparator : (Pair<Int, YouTubeItem>, Pair<Int, YouTubeItem>) -> Int {
    override fun invoke(p0: Pair<Int, YouTubeItem>, p1: Pair<Int, YouTubeItem>): Int =
        p1.first - p0.first
}
