/*
 * Hosts a pager of news detail pages and keeps its feature id, feed id and start index in the
 * fragment's arguments Bundle through property delegates, so the values stay with the fragment
 * when the framework recreates it. newInstance writes them before the fragment is attached.
 * onViewCreated hands them to the view model, registers the fragment as the view model's
 * PagerView, and binds the fragment into the layout. Lookups of the page being shown go through
 * the pager and childFragmentManager, which both isCurrentDetailFragment and setFullScreen use.
 */
package com.renvolia.templateapp.view.fragment.news.newsdetail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as BaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.utils.extensions.findCurrentFragment
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentNewsDetailPagerBinding
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM
import logging.Logger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NewsDetailPagerFragment : BaseFragment(R.layout.fragment_news_detail_pager), DetailFragmentChecker, NewsDetailPagerFragmentVM.PagerView {

    /**
     * Set in onAttach only when the host context implements NewsDetailPagerListener; otherwise it
     * stays uninitialised.
     */
    private lateinit var listener: NewsDetailPagerListener

    /** viewmodel delegate */
    private val viewModel : NewsDetailPagerFragmentVM by aimViewModels()

    /** databinding delegate */
    private val binding by FragmentBindingDelegate<FragmentNewsDetailPagerBinding>()


    /** fragment arguments  */
    private var featureId by FeatureIdDelegate(this)
    /**
     * Each delegate keys its Bundle entry by the property name, so renaming one of these
     * properties changes the stored key.
     */
    private var feedId by FeedIdDelegate(this)
    private var startIndex by StartIndexDelegate(this)


    companion object {
        // Any argument may be null; the null is still stored under its key, and reading it back
        // gives null.
        fun newInstance(featureId: String?, feedId: String?, startIndex: Int?) : NewsDetailPagerFragment {
            val fragment = NewsDetailPagerFragment()
            fragment.featureId = featureId
            fragment.feedId = feedId
            fragment.startIndex = startIndex
            return fragment
        }
    }


    /**
     * True only when the given fragment is the page the pager currently shows.
     */
    override fun isCurrentDetailFragment(fragment: NewsDetailFragment) : Boolean {
        return binding.pgrNewsDetail.findCurrentFragment(childFragmentManager) == fragment
    }

    // region .      Fragment overrides

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is logged instead of rethrown, so attaching carries on.
            listener = context as NewsDetailPagerListener
        } catch (e: ClassCastException) {
            Logger.e(
                this,
                "${context::class.java.simpleName} must implement ${NewsDetailPagerListener::class.java.simpleName}"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setView comes before init so the view model already holds its view when init runs.
        viewModel.setView(this)
        viewModel.init(featureId, feedId, startIndex)
        binding.fragment = this
    }

    fun setFullScreen(isFullScreen: Boolean) {
        // Does nothing if the pager has no current fragment or it is not a NewsDetailFragment.
        binding.pgrNewsDetail.findCurrentFragment(childFragmentManager)?.let { currFragment ->
            if (currFragment is NewsDetailFragment) {
                currFragment.setFullScreen(isFullScreen)
            }
        }
    }

    // endregion .   Fragment overrides


    // region .      NewsDetailPagerFragmentVM.PagerView implementation

    override fun bindData(vm: NewsDetailPagerFragmentVM) {
        binding.viewModel = vm
    }

    // endregion .   NewsDetailPagerFragmentVM.PagerView implementation



    // region .      Arguments

    class FeatureIdDelegate(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            // Creating an empty Bundle first keeps requireArguments from throwing on a fragment
            // built without arguments.
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            // A one-entry bundle is merged in, replacing any earlier value under the same key,
            // null included.
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    class FeedIdDelegate(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    class StartIndexDelegate(private val fragment: Fragment) : ReadWriteProperty<Fragment, Int?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            // The stored value is cast to Int?, so a non-Int value under this key throws
            // ClassCastException.
            return fragment.requireArguments().get(property.name) as Int?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // endregion .   Arguments

}
