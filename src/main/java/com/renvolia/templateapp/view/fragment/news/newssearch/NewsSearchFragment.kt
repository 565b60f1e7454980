/*
 * Shows a news search screen whose two arguments, a feature id and a query, are stored in the
 * fragment's arguments Bundle through property delegates instead of plain fields. newInstance
 * writes both values into that Bundle before the fragment is attached. onAttach takes the host
 * context as a PageIndexerHost. onViewCreated then hands the view contract, both arguments and the
 * host's page indexer to the view model, and bindData links the layout binding to that view model
 * and the view lifecycle.
 */
package com.renvolia.templateapp.view.fragment.news.newssearch

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment as NewsSearchBaseFragment
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.aimViewModels
import com.renvolia.templateapp.databinding.FragmentNewsSearchBinding
import com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import logging.Logger

class NewsSearchFragment :
    NewsSearchBaseFragment(R.layout.fragment_news_search),
    NewsSearchFragmentVM.ViewContract {

    //region args

    private var featureId by FeatureIdDelegate(this)
    private var query by QueryDelegate(this)

    companion object {
        // Example: newInstance("f1", null) leaves the arguments holding "featureId" mapped to "f1"
        // and "query" mapped to null, so query reads back as null.
        fun newInstance(
            featureId: String?,
            query: String?
        ) = NewsSearchFragment().apply {
            this.featureId = featureId
            this.query = query
        }
    }


    /**
     * The Bundle key is the delegated property's name, so renaming featureId changes the key it
     * reads and writes. Both accessors first set an empty Bundle when none exists, so
     * requireArguments does not throw.
     */
    class FeatureIdDelegate(
        private val fragment: Fragment
    ) : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            return fragment.requireArguments()
                .get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.requireArguments().putAll(
                bundleOf(property.name to value)
            )
        }
    }
    /**
     * Works like FeatureIdDelegate, keyed by the query property's name.
     */
    class QueryDelegate(
        private val fragment: Fragment
    ) : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            return fragment.requireArguments()
                .get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.requireArguments().putAll(
                bundleOf(property.name to value)
            )
        }
    }

    //endregion args

    //region host activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement PageIndexerHost, the cast failure is only logged and
            // pageIndexerHost stays null.
            pageIndexerHost = context as PageIndexerHost
        } catch (e: ClassCastException) {
            Logger.e(this, "${context.javaClass.simpleName} must implement ${PageIndexerHost::class.java.simpleName}")
        }
    }
    /**
     * Stays null until onAttach's cast succeeds; otherwise init receives a null page indexer.
     */
    private var pageIndexerHost: PageIndexerHost? = null

    //endregion host activity

    //region view binding

    private val binding: FragmentNewsSearchBinding by FragmentBindingDelegate()

    //endregion view binding

    //region view model

    private val viewModel: NewsSearchFragmentVM by aimViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        viewModel.init(
            query,
            featureId,
            pageIndexerHost?.getPageIndexer()
        )
    }

    //endregion view model

    override fun bindData(vm: NewsSearchFragmentVM) {
        binding.viewModel = vm
        binding.lso = viewLifecycleOwner
    }
}
