/*
 * Shows one video of a YouTube feed, found from the feed and item ids in its arguments. Views are
 * filled once in onViewCreated from YouTubeFeedRepo; an item not found there leaves the layout as
 * inflated. Play hands the video to the host, which is the parent fragment or else the activity as
 * YouTubeDetailPagerCallback. setFullScreen hides the text block.
 */
package com.renvolia.templateapp.view.fragment.youtube.youtubedetail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager.YouTubeDetailPagerCallback
import dates.toDate
import dates.toDateAsString
import logging.Logger

/**
 * One video of a YouTube feed, a page of the detail pager: its thumbnail with a play button, title,
 * date and description. Play opens the video in the video screen, through the host.
 */
class YouTubeDetailFragment : Fragment(R.layout.fragment_you_tube_detail) {

    companion object {
        /**
         * The keys "feedId" and "id" are the ones onViewCreated reads to find the video.
         */
        fun newInstance(featureId: String?, feedId: String?, id: String?) = YouTubeDetailFragment().apply {
            arguments = bundleOf("featureId" to featureId, "feedId" to feedId, "id" to id)
        }
    }

    private var host: YouTubeDetailPagerCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first. When neither it nor the activity implements the
        // callback, this is only logged and play does nothing.
        host = parentFragment as? YouTubeDetailPagerCallback ?: context as? YouTubeDetailPagerCallback
        if (host == null) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${YouTubeDetailPagerCallback::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null ids from missing arguments are passed on as they are. When the repo finds no item,
        // the method returns before filling any view.
        val ytItem = YouTubeFeedRepo.getYouTubeItemFor(arguments?.getString("feedId"), arguments?.getString("id")) ?: return
        val item = ytItem.item
        view.findViewById<TextView>(R.id.txtYouTubeDetailTitle).text = item.title
        view.findViewById<TextView>(R.id.txtYouTubeDetailDate).text =
            item.pubDate?.toDate()?.toDateAsString(format = "d MMM yyyy HH:mm")
        view.findViewById<TextView>(R.id.txtYouTubeDetailDescription).text = item.description
        Glide.with(this).load(item.imageUrl).into(view.findViewById<ImageView>(R.id.imgYouTubeDetailThumbnail))
        view.findViewById<View>(R.id.btnYouTubeDetailPlay).setOnClickListener {
            // The video's mediaUrl is used when present, otherwise its link.
            host?.showVideo(item.mediaUrl ?: item.link, item.title, item.imageUrl)
        }
    }

    /** In full screen only the video's picture and play button show. */
    fun setFullScreen(isFullScreen: Boolean) {
        // Does nothing when the view does not exist, before it is created or after it is
        // destroyed.
        view?.findViewById<View>(R.id.lytYouTubeDetailText)?.visibility = if (isFullScreen) View.GONE else View.VISIBLE
    }
}
