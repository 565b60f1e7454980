/*
 * Binds an ODItem list to an EmptyStateODItemRecyclerView by building an ODListAdapter seeded with
 * the holder's current list. A forever observer then pushes each new list into that adapter. A
 * Disposable handed to the registry detaches the observer and calls cleanUp on the view.
 */
package com.renvolia.templateapp.view.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.od.ODListAdapter
import dataholder.DataHolder
import disposable.Disposable
import com.renvolia.templateapp.view.view.DisposableRegistrar as DisposableRegistry

fun EmptyStateODItemRecyclerView.setODItems(
    feature: Startup.Station.Feature?,
    odItemsHolder: DataHolder<List<ODItem>>?,
    lifecycleOwner: LifecycleOwner?,
    disposableRegistry: DisposableRegistry?,
    addPlayBarPadding: Boolean
) {
    // Without an owner or a feature nothing is bound, and the view keeps whatever adapter it had
    // before.
    lifecycleOwner ?: return
    feature ?: return
    var observer: Observer<List<ODItem>>? = null

    val adapter = ODListAdapter(
        context,
        lifecycleOwner,
        feature.layout ?: Startup.LayoutType.THEME_ONE,
        strings = LanguagesFeedRepo.getStrings(),
        currentStyle = TemplateAppCore.getCurrentStationStyle(),
        odItems = odItemsHolder?.data?.value ?: emptyList(),
        feature = feature,
        disposableRegistry = disposableRegistry
    )
    observer = Observer {
        adapter.updateList(it)
    }
    // observeForever is not tied to lifecycleOwner, so the observer stays registered until the
    // Disposable below removes it; with a null holder or data only the initial snapshot is shown.
    odItemsHolder?.data?.observeForever(observer)
    setAdapter(adapter)

    if (addPlayBarPadding) applyPaddingForPlayBar()

    disposableRegistry?.acquire(object : Disposable {
        override fun dispose() {
            observer?.let { odItemsHolder?.data?.removeObserver(it) }
            cleanUp()
        }
    })
}
