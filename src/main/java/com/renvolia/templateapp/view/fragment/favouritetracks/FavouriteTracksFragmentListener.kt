/*
 * Receives what the favourite tracks screen cannot do itself: sharing, showing the action sheet,
 * and supplying the page indexer, which may be null.
 */
package com.renvolia.templateapp.view.fragment.favouritetracks

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.utils.PageIndexer
import share.ShareTask

/**
 * Implemented by a parent fragment or the host activity. FavouriteTracksFragment checks the parent first.
 */
interface FavouriteTracksFragmentListener {
    fun share(shareTask: ShareTask)
    fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    fun getPageIndexer(): PageIndexer?
}
