/*
 * Sorts NewsItem pairs by the Int first, descending, since the result is p1's value minus p0's.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.news.NewsItem

internal object SearchForRssContentComparator : (Pair<Int, NewsItem>, Pair<Int, NewsItem>) -> Int {
    override fun invoke(p0: Pair<Int, NewsItem>, p1: Pair<Int, NewsItem>): Int =
        p1.first - p0.first
}
