/*
 * Hosts a pager of YouTube detail pages and keeps its feature id, feed id and start index in the
 * fragment arguments through the fragmentBundle delegate. When the view is created, these values
 * go to the view model, which sends itself back through bindData for layout binding. The activity
 * is expected to implement YouTubeDetailPagerCallback. Full-screen changes and current-page checks
 * are passed on to whichever page the pager shows now.
 */
package com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseYouTubeDetailPagerFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.utils.extensions.findCurrentFragment
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.R
import com.renvolia.templateapp.databinding.FragmentYouTubeDetailPagerBinding
import com.renvolia.templateapp.view.fragment.youtube.youtubedetail.YouTubeDetailFragment
import com.renvolia.templateapp.view.fragment.youtube.youtubedetail.YouTubeDetailPagerHost
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM
import logging.Logger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class YouTubeDetailPagerFragment : BaseYouTubeDetailPagerFragment(R.layout.fragment_you_tube_detail_pager),
    YouTubeDetailPagerFragmentVM.DetailPagerView,
    YouTubeDetailPagerHost {

    companion object {
        /**
         * The values are written into the arguments bundle at creation time, so a null argument is
         * stored as a null entry under its property name.
         */
        fun newInstance(featureId: String?, feedId: String?, startIndex: Int?): YouTubeDetailPagerFragment =
            YouTubeDetailPagerFragment().apply {
                this.featureId = featureId
                this.feedId = feedId
                this.startIndex = startIndex
            }
    }

    /**
     * Stays null when the activity does not implement the callback, because the cast failure is
     * only logged.
     */
    private var host: YouTubeDetailPagerCallback? = null
    private val binding by FragmentBindingDelegate<FragmentYouTubeDetailPagerBinding>()
    private var featureId: String? by fragmentBundle()
    private var feedId: String? by fragmentBundle()
    private var startIndex: Int? by fragmentBundle()
    private val viewModel: YouTubeDetailPagerFragmentVM by aimViewModels()

    /**
     * True only when the given fragment is the page the pager shows at this moment.
     */
    override fun isCurrentDetailFragment(fragment: YouTubeDetailFragment): Boolean =
        binding.pgrYouTubeDetail.findCurrentFragment(childFragmentManager) == fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            host = context as YouTubeDetailPagerCallback
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${YouTubeDetailPagerCallback::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        // Each value is read back from the arguments, so it is null if it was never set or was set
        // to null.
        viewModel.init(featureId, feedId, startIndex)
        binding.setFragment(this)
    }

    fun setFullScreen(isFullScreen: Boolean) {
        // The safe cast yields null when there is no current page or it is not a detail page, and
        // then the call does nothing.
        val detail = binding.pgrYouTubeDetail.findCurrentFragment(childFragmentManager) as? YouTubeDetailFragment
        detail?.setFullScreen(isFullScreen)
    }

    override fun bindData(vm: YouTubeDetailPagerFragmentVM) {
        binding.setViewModel(vm)
    }
}

// Stores the property in the fragment's arguments under the property's name, creating the arguments bundle if missing.
private inline fun <reified T> Fragment.fragmentBundle(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            if (arguments == null) {
                arguments = Bundle()
            }
            // A missing key returns null, and the cast to T is unchecked.
            return requireArguments().get(property.name) as T
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            if (arguments == null) {
                arguments = Bundle()
            }
            // The property name is the bundle key, so renaming a property stops it from reading
            // values saved under the old name.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }
