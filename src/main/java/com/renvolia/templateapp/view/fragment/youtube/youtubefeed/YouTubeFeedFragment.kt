/*
 * Shows a YouTube feed screen whose feature and feed ids are stored in the fragment's arguments,
 * so they are kept when the system recreates the fragment. newInstance writes the ids through two
 * argument delegates. onAttach takes the host context as the listener. onViewCreated registers the
 * fragment as the view model's view and passes it the ids and the listener's page indexer.
 * bindData is the FeedView callback that puts the view model on the binding.
 */
package com.renvolia.templateapp.view.fragment.youtube.youtubefeed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseYouTubeFeedFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentYouTubeFeedBinding
import com.renvolia.templateapp.model.search.SearchRepo
import com.renvolia.templateapp.view.fragment.youtube.PageIndexerProvider
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed.YouTubeFeedFragmentVM
import logging.e
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class YouTubeFeedFragment :
        BaseYouTubeFeedFragment(R.layout.fragment_you_tube_feed),
        YouTubeFeedFragmentVM.FeedView {

    private val binding: FragmentYouTubeFeedBinding by FragmentBindingDelegate()
    private var featureId: String? by FeatureIdArgument(this)
    private var feedId: String? by FeedIdArgument(this)
    private val viewModel: YouTubeFeedFragmentVM by aimViewModels()
    /**
     * Stays null when the host context is not a YouTubeFeedListener.
     */
    private var listener: YouTubeFeedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the cast fails, the error is only logged, so init later receives a null page
            // indexer.
            listener = context as YouTubeFeedListener
        } catch (e: ClassCastException) {
            this.e("${context.javaClass.simpleName} must implement ${PageIndexerProvider::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        // Reads both ids back from the arguments bundle, for example the featureId that
        // newInstance stored under the key "featureId".
        viewModel.init(featureId, feedId, listener?.getPageIndexer())
        // Uses the view's lifecycle owner rather than the fragment's, so lso ends when the view is
        // destroyed even if the fragment lives on.
        binding.lso = viewLifecycleOwner
    }

    override fun bindData(vm: YouTubeFeedFragmentVM) {
        binding.vm = vm
        // sTROnDemand is disabled only when SearchRepo.seeAllFeature is YOUTUBE.
        binding.sTROnDemand.isEnabled = SearchRepo.seeAllFeature != SearchRepo.SearchFeature.YOUTUBE
    }

    // Keeps the value in the fragment's arguments under the property name.
    private class FeatureIdArgument(private val thisRef: Fragment) :
            ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
            // Creating an empty Bundle first keeps requireArguments from throwing when no
            // arguments were ever set.
            if (this.thisRef.arguments == null) this.thisRef.arguments = Bundle()
            // An absent key yields null, while a stored non-String value makes the cast throw.
            return this.thisRef.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            if (this.thisRef.arguments == null) this.thisRef.arguments = Bundle()
            // A null value is still stored as a key with a null entry.
            this.thisRef.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // Keeps the value in the fragment's arguments under the property name.
    private class FeedIdArgument(private val thisRef: Fragment) :
            ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
            if (this.thisRef.arguments == null) this.thisRef.arguments = Bundle()
            // The key here is "feedId", so this delegate does not collide with FeatureIdArgument.
            return this.thisRef.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            if (this.thisRef.arguments == null) this.thisRef.arguments = Bundle()
            this.thisRef.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // region Factory

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters
     *
     * @return A new instance of fragment YouTubeFeedFragment.
     */
    companion object {
        fun newInstance(featureId: String?, feedId: String?): YouTubeFeedFragment {
            val newInstance = YouTubeFeedFragment()
            // Sets the ids right after construction, before the fragment is added, so they are in
            // the arguments by the time onViewCreated reads them.
            newInstance.featureId = featureId
            newInstance.feedId = feedId
            return newInstance
        }
    }

    //endregion
}
