/*
 * Lets a detail page ask its host whether it is the page on screen.
 */
package com.renvolia.templateapp.view.fragment.youtube.youtubedetail

/**
 * The pager a YouTube detail page sits in: it knows which page shows.
 */
interface YouTubeDetailPagerHost {
    fun isCurrentDetailFragment(fragment: YouTubeDetailFragment): Boolean
}
