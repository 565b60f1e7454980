/*
 * Shows a YouTube feature screen backed by a view model, keeping the feature id in the fragment's
 * arguments bundle. On attach it looks for a page indexer provider in the parent fragment or the
 * host context. On view creation it registers as the view, passes the feature id and the
 * provider's page indexer to the view model, and sets itself on the binding.
 */
package com.renvolia.templateapp.view.fragment.youtube

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as AIMFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentYouTubeBinding
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM
import logging.Logger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class YouTubeFragment : AIMFragment(R.layout.fragment_you_tube),
    YouTubeFragmentVM.YouTubeView {

    private val viewModel: YouTubeFragmentVM by aimViewModels()

    private val binding: FragmentYouTubeBinding by FragmentBindingDelegate()

    /**
     * Stored in the arguments under the property name, featureId, so newInstance can set it before
     * the fragment is attached.
     */
    private var featureId: String? by BundleStringDelegate(this)

    /**
     * Stays null when no PageIndexerProvider is found, so init then gets a null page indexer.
     */
    private var listener: PageIndexerProvider? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Prefer the parent fragment as the provider, falling back to the host context
            parentFragment?.let {
                listener = try {
                    it as PageIndexerProvider
                } catch (e: ClassCastException) {
                    // If this cast also fails, the outer catch logs it and leaves listener null.
                    context as PageIndexerProvider
                }
            } ?: let { listener = context as PageIndexerProvider }
        } catch (e: ClassCastException) {
            Logger.e(this, "${context::class.java.simpleName} must implement ${PageIndexerProvider::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.init(featureId = featureId, pageIndexer = listener?.getPageIndexer())
        binding.fragment = this
    }


    override fun bindData(vm: YouTubeFragmentVM) {
        binding.viewModel = vm
    }

    private class BundleStringDelegate(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            // Creates an empty bundle first so requireArguments does not throw; a missing key
            // reads as null.
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments()[property.name] as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            // Writes or overwrites only this one key, and stores a null value as a null entry.
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    companion object {

        fun newInstance(featureId: String?) = YouTubeFragment().apply {
            this.featureId = featureId
        }
    }

}
