/*
 * Binds search features to a SearchRecyclerView when a lifecycle owner is given. It builds a
 * SearchAdapter from the current list with the station's current layout and style, and keeps the
 * adapter updated through a forever observer. It then gives the listener a Disposable that removes
 * the observer and calls cleanUp.
 */
package com.renvolia.templateapp.view.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.model.search.SearchRepo.SearchFeature
import com.renvolia.templateapp.view.adapter.search.SearchAdapter
import dataholder.DataHolder
import disposable.Disposable

fun SearchRecyclerView.setSearchFeature(
    searchRepo: DataHolder<List<SearchFeature>>?,
    lifecycleOwner: LifecycleOwner?,
    searchFeatureListener: SearchFeatureListener?
) {
    lifecycleOwner?.let {

        var observer: Observer<List<SearchFeature>>? = null

        val adapter = SearchAdapter(
            context = context,
            lifecycleOwner = lifecycleOwner,
            layout = TemplateAppCore.currentStationHomeLayout,
            style = TemplateAppCore.currentStationStyle,
            features = searchRepo?.getData<List<SearchFeature>>()?.value ?: listOf(),
            searchListCallback = searchFeatureListener
        ).also { newAdapter ->
            observer = Observer { newFeatures ->
                newAdapter.updateList(newFeatures)
            }
            searchRepo?.getData<List<SearchFeature>>()?.observeForever(observer!!)
        }

        searchListAdapter = adapter

        searchFeatureListener?.acquire(object : Disposable {
            override fun dispose() {
                // getData is called again here, so removal only works if it returns the same
                // observable as at registration.
                observer?.let { obs ->
                    searchRepo?.getData<List<SearchFeature>>()?.removeObserver(obs)
                }
                cleanUp()
            }
        })
    }
}
