/*
 * Two bindings attach a SocialItemsAdapter to a recycler view and keep it in step with a
 * DataHolder's list through observeForever. The empty-state variant also reruns handleEmptyState
 * on every emission and can add play-bar padding, while the plain variant does neither. Both hand
 * the callback a Disposable that detaches the observer.
 */
package com.renvolia.templateapp.view.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.social.SocialItemsAdapter
import dataholder.DataHolder
import disposable.Disposable

fun EmptyStateSocialItemRecyclerView.setSocialItems(
    feature: Startup.Station.Feature?,
    socialItemsHolder: DataHolder<List<SocialItem>>?,
    noEntriesDrawableRes: Int?,
    lifecycleOwner: LifecycleOwner?,
    callback: SocialItemActionCallback?,
    addPlayBarPadding: Boolean
) {
    lifecycleOwner ?: return
    feature ?: return
    var observer: Observer<List<SocialItem>>? = null

    // One snapshot seeds both the empty-state check and the adapter, so they start from the same
    // list; a missing holder or missing data counts as empty.
    val socialItems = socialItemsHolder?.data?.value ?: emptyList()

    handleEmptyState(
        socialItems,
        feature,
        noEntriesDrawableRes
    )

    val adapter = SocialItemsAdapter(
        context,
        LanguagesFeedRepo.getStrings(),
        lifecycleOwner,
        socialItems,
        callback
    )
    observer = Observer {
        // A null emission is treated as an empty list, so the empty state is shown rather than
        // skipped.
        val newSocialItems = it ?: emptyList()
        adapter.updateList(newSocialItems)
        handleEmptyState(
            newSocialItems,
            feature,
            noEntriesDrawableRes
        )
    }
    socialItemsHolder?.data?.observeForever(observer)
    setAdapter(adapter)

    if (addPlayBarPadding) applyPaddingForPlayBar()

    // Disposal only detaches the observer from the holder's data.
    callback?.acquire(object : Disposable {
        override fun dispose() {
            observer?.let { socialItemsHolder?.data?.removeObserver(it) }
        }
    })
}

/**
 * Same flow as above, without empty-state handling or play-bar padding.
 */
fun SocialItemRecyclerView.setSocialItems(
    feature: Startup.Station.Feature?,
    socialItemsHolder: DataHolder<List<SocialItem>>?,
    lifecycleOwner: LifecycleOwner?,
    callback: SocialItemActionCallback?
) {
    lifecycleOwner ?: return
    feature ?: return
    var observer: Observer<List<SocialItem>>? = null

    val adapter = SocialItemsAdapter(
        context,
        LanguagesFeedRepo.getStrings(),
        lifecycleOwner,
        socialItemsHolder?.data?.value ?: emptyList(),
        callback
    )
    observer = Observer {
        adapter.updateList(it)
    }
    socialItemsHolder?.data?.observeForever(observer)
    setAdapter(adapter)

    callback?.acquire(object : Disposable {
        override fun dispose() {
            observer?.let { socialItemsHolder?.data?.removeObserver(it) }
        }
    })
}
