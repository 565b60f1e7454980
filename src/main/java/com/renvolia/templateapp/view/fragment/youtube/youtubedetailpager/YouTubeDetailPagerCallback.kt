/*
 * Lets the detail pages hand a chosen video's URL, title and image up to their host.
 */
package com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager

/**
 * The host of the YouTube detail pager and its pages: it opens a video in the video screen.
 */
interface YouTubeDetailPagerCallback {
    fun showVideo(videoUrl: String?, title: String?, imageUrl: String?)
}
