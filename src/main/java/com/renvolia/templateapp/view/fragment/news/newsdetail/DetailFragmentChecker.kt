/*
 * Declares how a news detail page asks whether it is the page in front. It also names two aliases
 * for the pager and its host, by the roles their pages see.
 */
package com.renvolia.templateapp.view.fragment.news.newsdetail

/** Knows which news detail page is in front: the detail pager, and the host that shows it. */
interface DetailFragmentChecker {
    fun isCurrentDetailFragment(fragment: NewsDetailFragment): Boolean
}

/** The detail pager as its pages see it: the one who knows which page is in front. */
typealias NewsDetailContainer = DetailFragmentChecker

/** The detail pager's host: the operations its pages ask for. */
typealias NewsDetailPagerListener = NewsDetailPagerView
