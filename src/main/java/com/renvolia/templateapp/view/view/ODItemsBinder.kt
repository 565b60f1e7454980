/*
 * Fills on-demand item lists. Each binder builds an ODListAdapter seeded with the holder's current
 * value, keeps it current with a forever observer on the holder's data, and gives the listener a
 * Disposable that removes that observer. The empty-state variant also runs handleEmptyState on the
 * seed and on every update, can add play bar padding, and calls the view's cleanUp on dispose.
 * Both do nothing unless a lifecycle owner and a feature are given.
 */
package com.renvolia.templateapp.view.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.view.adapter.od.ODListAdapter
import dataholder.DataHolder
import disposable.Disposable

fun EmptyStateODItemRecyclerView.setODItems(
    feature: Station.Feature?,
    channel: Station.Feed?,
    ods: DataHolder<List<ODItem>>?,
    noEntriesDrawableRes: Int?,
    lifecycleOwner: LifecycleOwner?,
    callback: ODActionListener?,
    addPlayBarPadding: Boolean
) {
    if (lifecycleOwner == null || feature == null) {
        return
    }

    // Declared outside the adapter block so the Disposable below removes the same instance that
    // was registered.
    var observer: Observer<List<ODItem>>? = null

    // No holder or no value yet gives an empty list, so the empty state is shown first.
    val scheduledItems =
        ods?.data?.value ?: listOf()

    handleEmptyState(
        items = scheduledItems,
        feed = channel,
        feature = feature,
        noEntriesDrawableRes = noEntriesDrawableRes
    )

    val adapter = ODListAdapter(
        context = context,
        lifecycleOwner = lifecycleOwner,
        layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
        strings = LanguagesFeedRepo.getStrings(),
        style = TemplateAppCore.currentStationStyle,
        odsList = scheduledItems,
        currentFeature = feature,
        disposalRegistrar = callback
    ).also { newAdapter ->

        observer = Observer { items ->
            newAdapter.updateList(items)

            handleEmptyState(
                items = items,
                feed = channel,
                feature = feature,
                noEntriesDrawableRes = noEntriesDrawableRes
            )
        }

        // Not bound to the lifecycle owner, so only the Disposable removes it; with a null holder
        // or data nothing is observed and the list keeps its seed.
        ods?.data?.observeForever(observer!!)
    }

    this.adapter = adapter

    if (addPlayBarPadding) {
        applyPaddingForPlayBar()
    }

    callback?.acquire(object : Disposable {
        override fun dispose() {
            observer?.let { obs ->
                ods?.data?.removeObserver(obs)
            }

            cleanUp()
        }
    })
}

fun ODItemRecyclerView.setODItems(
    feature: Station.Feature?,
    ods: DataHolder<List<ODItem>>?,
    lifecycleOwner: LifecycleOwner?,
    disposalRegistrar: ODActionListener?
) {
    if (lifecycleOwner == null || feature == null) {
        return
    }

    var observer: Observer<List<ODItem>>? = null

    val adapter = ODListAdapter(
        context = context,
        lifecycleOwner = lifecycleOwner,
        layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
        strings = LanguagesFeedRepo.getStrings(),
        style = TemplateAppCore.currentStationStyle,
        odsList = ods?.data?.value ?: listOf(),
        currentFeature = feature,
        disposalRegistrar = disposalRegistrar
    ).also { newAdapter ->

        observer = Observer { newODItems ->
            newAdapter.updateList(newODItems)
        }

        // As above, only dispose removes this observer; this variant never calls cleanUp.
        ods?.data?.observeForever(observer!!)
    }

    this.adapter = adapter

    disposalRegistrar?.acquire(object : Disposable {
        override fun dispose() {
            observer?.let { obs ->
                ods?.data?.removeObserver(obs)
            }
        }
    })
}
