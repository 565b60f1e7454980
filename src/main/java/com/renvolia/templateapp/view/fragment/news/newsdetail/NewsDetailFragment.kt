/*
 * Shows one news item inside a pager and acts as the view for NewsDetailFragmentVM. The feature,
 * feed and item ids live in the fragment's arguments bundle through three property delegates, so
 * newInstance writes them and onViewCreated reads them back. onAttach must run first: it stores
 * the hosting activity as NewsDetailPagerView, and onViewCreated passes that host's page indexer
 * to the view model. Calls, sharing, browsing, orientation, fullscreen and action-sheet requests
 * from the view model are forwarded to that host, and onResume/onPause are relayed to the view
 * model.
 */
package com.renvolia.templateapp.view.fragment.news.newsdetail

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as NewsDetailBaseFragment
import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import com.renvolia.framework.base.analytics.AnalyticsValueProvider
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.core.analytics.AnalyticsRepo
import com.renvolia.templateapp.core.analytics.ScreenAnalytics
import com.renvolia.templateapp.databinding.FragmentNewsDetailBinding
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import share.ShareTask
import contact.Telephone
import logging.Logger
import display.DisplayUtils
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

class NewsDetailFragment : NewsDetailBaseFragment(R.layout.fragment_news_detail), NewsDetailFragmentVM.View, ScreenAnalytics,
    AnalyticsValueProvider {

    /** The pager view host [Activity] */
    private var host: NewsDetailPagerView? = null

    /** Fragment ViewModel */
    private val viewModel: NewsDetailFragmentVM by aimViewModels()

    /** Fragment Binding */
    private val binding by FragmentBindingDelegate<FragmentNewsDetailBinding>()

    /** Feature id */
    private var featureId by FeatureIdArgumentDelegate()

    /** Feed id */
    private var feedId by FeedIdArgumentDelegate()

    /** News id */
    private var id by IdArgumentDelegate()

    companion object {
        /**
         * Creates and returns a new instance of [NewsDetailFragment] with provided configuration
         *
         * @param featureId The feature id
         * @param feedId The feed id
         * @param id The news item id
         * @return [NewsDetailFragment]
         */
        fun newInstance(featureId: String?, feedId: String?, id: String?) =
                NewsDetailFragment().also {
                    // Each assignment goes through its delegate into the arguments bundle, keyed
                    // by the property name ("featureId", "feedId", "id"), rather than into a
                    // backing field.
                    it.featureId = featureId
                    it.feedId = feedId
                    it.id = id
                }
    }

    override fun addValuesForEvent(event: AIMAnalyticEvent) {
        // Falls back to an empty string when the view model has no news item yet or the item's
        // title is null, so the title key is always filled.
        event.values[AnalyticsRepo.TemplateAppPlaceHolderType.ARTICLE_TITLE] = viewModel.getNewsItem()?.title ?: ""
    }

    override fun call(telephone: Telephone) {
        host?.call(telephone)
    }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) {
        host?.displayBottomActionSheet(metadata, actions)
    }

    /**
     * parentFragment is null for a fragment that is not nested, and the type check then fails, so
     * this returns false whenever the parent is not a NewsDetailContainer.
     */
    override fun isCurrentFragment(): Boolean = parentFragment.let { if (it is NewsDetailContainer) it.isCurrentDetailFragment(this) else false }

    /**
     * Safe calls make a null resources or configuration compare unequal, giving false (portrait).
     */
    override fun isLandscape(): Boolean = resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement NewsDetailPagerView is only logged, not rethrown: host
        // stays null and every host?.… forwarding call in this class silently does nothing.
        try {
            host = context as NewsDetailPagerView
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${NewsDetailPagerView::class.java.simpleName}")
        }
    }

    override fun onFullScreen(fullscreen: Boolean) {
        host?.onFullScreen(fullscreen)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers this fragment with the view model before init is called with the ids.
        viewModel.setView(this)
        // Display width is -1 when the fragment has no activity, and the page indexer is null when
        // onAttach could not set host.
        viewModel.init(
            featureId, feedId, id, activity?.let { DisplayUtils.getDisplayWidthDp(it) } ?: -1, host?.getPageIndexer(),
            resources.getString(R.string.you_tube_api_key)
        )
    }

    /**
     * Sets whether the layout should be rendered in fullscreen or not
     *
     * @param fullScreen A [Boolean] value for whether the layout should be rendered in fullscreen or not
     */
    fun setFullScreen(fullScreen: Boolean) {
        // Only forwards the request to the view model; host?.onFullScreen is reached separately,
        // through the View callback onFullScreen.
        viewModel.setFullScreen(fullScreen)
    }

    override fun setOrientationLandscape() {
        host?.setOrientationLandscape()
    }

    override fun setOrientationPortrait() {
        host?.setOrientationPortrait()
    }

    override fun share(shareTask: ShareTask) {
        host?.share(shareTask)
    }

    override fun showInExternalBrowser(url: String) {
        host?.showInExternalBrowser(url)
    }

    override fun showWebViewPage(webUrl: String, title: String?) {
        host?.showWebViewPage(webUrl, title)
    }

    override fun bindData(vm: NewsDetailFragmentVM) {
        binding.apply {
            // Feeds the layout's data-binding variables: the view model, this fragment and the
            // child fragment manager for nested fragments in the layout.
            viewModel = vm
            fragment = this@NewsDetailFragment
            fm = childFragmentManager
        }
    }

    /**
     * Feature id argument delegate
     */
    class FeatureIdArgumentDelegate : ReadWriteProperty<Fragment, String?> {
        /**
         * apply creates an empty Bundle when none exists so requireArguments cannot throw; the
         * value is then looked up under the property name, so an unset id reads as null.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>) = thisRef.apply {
            if (arguments == null)
                arguments = Bundle()
        }
            .requireArguments()
            .get(property.name) as String?

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            // Wraps the single name/value pair in a one-entry bundle and merges it in, overwriting
            // any earlier value; a null value is stored as a key mapped to null.
            thisRef.apply {
                if (arguments == null)
                    arguments = Bundle()
            }
                .requireArguments()
                .putAll(bundleOf(property.name to value))
        }
    }

    /**
     * Feed id argument delegate
     */
    class FeedIdArgumentDelegate : ReadWriteProperty<Fragment, String?> {
        /**
         * Same lookup as FeatureIdArgumentDelegate, here under the key "feedId".
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>) = thisRef.apply {
            if (arguments == null)
                arguments = Bundle()
        }
            .requireArguments()
            .get(property.name) as String?

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            // Same write path as FeatureIdArgumentDelegate.setValue, keyed "feedId".
            thisRef.apply {
                if (arguments == null)
                    arguments = Bundle()
            }
                .requireArguments()
                .putAll(bundleOf(property.name to value))
        }
    }

    /**
     * News id argument delegate
     */
    class IdArgumentDelegate : ReadWriteProperty<Fragment, String?> {
        /**
         * Same lookup as FeatureIdArgumentDelegate, here under the key "id".
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>) = thisRef.apply {
            if (arguments == null)
                arguments = Bundle()
        }
            .requireArguments()
            .get(property.name) as String?

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            // Same write path as FeatureIdArgumentDelegate.setValue, keyed "id".
            thisRef.apply {
                if (arguments == null)
                    arguments = Bundle()
            }
                .requireArguments()
                .putAll(bundleOf(property.name to value))
        }
    }
}
