/*
 * Stores an on-demand screen's feature and feed as ids, and its search query as a string, in the
 * fragment's arguments. The readers resolve the ids against the current station each time they
 * run. forSearch calls forPage first, so its requireArguments finds a bundle. onDemandListener
 * finds the host these screens report to.
 */
package com.renvolia.templateapp.view.fragment.ondemand

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger

/**
 * Argument keys shared by forPage and forSearch, which write them, and the readers below. A null
 * feature or feed is stored as a null id, and the readers then return null.
 */
private const val ARG_FEATURE_ID = "feature_id"
private const val ARG_FEED_ID = "feed_id"
private const val ARG_QUERY = "query"

/** Names [feature] (and [feed]) in the arguments of an on-demand screen. */
internal fun <F : Fragment> F.forPage(feature: Startup.Station.Feature?, feed: Startup.Station.Feed? = null): F =
    apply { arguments = bundleOf(ARG_FEATURE_ID to feature?.id, ARG_FEED_ID to feed?.id) }

/** Names [feature] and the [query] its search looks for in the arguments of the on-demand search. */
internal fun <F : Fragment> F.forSearch(feature: Startup.Station.Feature?, query: String?): F =
    forPage(feature).apply { requireArguments().putString(ARG_QUERY, query) }

/** The query the on-demand search's arguments name. */
internal val Fragment.searchQuery: String?
    get() = arguments?.getString(ARG_QUERY)

/** The current station's feature the screen's arguments name. */
internal val Fragment.pageFeature: Startup.Station.Feature?
    get() = arguments?.getString(ARG_FEATURE_ID)?.let { TemplateAppCore.currentStation?.getFeatureById(it) }

/** The feed of [pageFeature] the screen's arguments name. */
internal val Fragment.pageFeed: Startup.Station.Feed?
    get() = arguments?.getString(ARG_FEED_ID)?.let { id -> pageFeature?.feeds?.firstOrNull { it.id == id } }

/** The parent fragment, or else the host, as the on-demand listener. */
internal fun Fragment.onDemandListener(context: Context): OnDemandFragmentListener? =
    (parentFragment as? OnDemandFragmentListener ?: context as? OnDemandFragmentListener).also {
        // When neither the parent fragment nor the context implements the listener, this only logs
        // and returns null. Callers' listener?. calls then do nothing.
        if (it == null) Logger.e(this, "${context.javaClass.simpleName} must implement ${OnDemandFragmentListener::class.java.simpleName}")
    }
