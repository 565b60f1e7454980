/*
 * Shows one news gallery item and passes its user actions to the hosting context. newInstance
 * writes four ids into the arguments bundle through the bundleArg delegate. onAttach casts the
 * context to GalleryItemCallbacks, and onViewCreated gives the view model this fragment, the ids
 * and the host's page indexer. The view model answers through View2: bindData puts it into the
 * layout binding, while share and displayBottomActionSheet are forwarded to the host.
 */
package com.renvolia.templateapp.view.fragment.news.gallery

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as GalleryBaseFragment
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.core.analytics.ScreenAnalytics
import com.renvolia.templateapp.databinding.FragmentNewsGalleryItemBinding
import com.renvolia.templateapp.viewmodel.fragment.news.gallery.NewsGalleryItemFragmentVM
import logging.Logger
import share.ShareTask
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NewsGalleryItemFragment :
    GalleryBaseFragment(R.layout.fragment_news_gallery_item),
    NewsGalleryItemFragmentVM.View2, ScreenAnalytics {

    companion object {
        /**
         * The ids are set after construction; each delegate writes into the arguments bundle and
         * creates it if absent. Any of the four may be null.
         */
        fun newInstance(featureId: String?, feedId: String?, newsItemId: String?, mediaGroupItemId: String?) = NewsGalleryItemFragment()
            .apply {
                this.featureId = featureId
                this.feedId = feedId
                this.newsItemId = newsItemId
                this.mediaGroupItemId = mediaGroupItemId
            }
    }

    // listener
    private var listener: GalleryItemCallbacks? = null

    // view model
    private val viewModel: NewsGalleryItemFragmentVM by aimViewModels()

    // binding
    private val binding by FragmentBindingDelegate<FragmentNewsGalleryItemBinding>()

    // args
    private var featureId by bundleArg<String?>()
    private var feedId by bundleArg<String?>()
    private var newsItemId by bundleArg<String?>()
    private var mediaGroupItemId by bundleArg<String?>()


    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        // Does nothing when the host does not implement GalleryItemCallbacks.
        listener?.displayBottomActionSheet(metadata, actions)
    }

    // override - Fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the cast fails, the listener stays null and the failure is only logged. The
            // fragment then runs without share, action sheet or page indexer.
            listener = context as GalleryItemCallbacks
        } catch (e: ClassCastException) {
            Logger.e(this, "${context::class.java.simpleName} must implement ${GalleryItemCallbacks::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // The page indexer passed here is null when no listener was attached.
        viewModel.init(featureId, feedId, newsItemId, mediaGroupItemId, listener?.getPageIndexer())
    }


    // implementation - NewsGalleryItemFragmentVM.View2

    override fun share(shareTask: ShareTask) {
        listener?.share(shareTask)
    }

    override fun bindData(vm: NewsGalleryItemFragmentVM) {
        binding.viewModel = vm
    }

}

// Stores the property in the fragment's arguments bundle under the property's name.
private inline fun <reified T> Fragment.bundleArg(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T> {
        // Creates an empty bundle on the first read, so an id that was never set reads as null
        // instead of failing in requireArguments.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            if (this@bundleArg.arguments == null) {
                this@bundleArg.arguments = Bundle()
            }
            // Values are keyed by the Kotlin property name; for example, feedId is stored under
            // "feedId".
            return this@bundleArg.requireArguments().get(property.name) as T
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            if (this@bundleArg.arguments == null) {
                this@bundleArg.arguments = Bundle()
            }
            // Merges a one-entry bundle, so other stored ids are kept and an existing key is
            // overwritten.
            this@bundleArg.requireArguments().putAll(bundleOf(property.name to value))
        }
    }
