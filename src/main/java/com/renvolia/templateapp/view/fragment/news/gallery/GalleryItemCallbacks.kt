/*
 * Declares what a gallery item's host must supply: sharing, a bottom action sheet for given
 * actions, and the page indexer.
 */
package com.renvolia.templateapp.view.fragment.news.gallery

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.utils.PageIndexer
import share.ShareTask

interface GalleryItemCallbacks {
    fun share(shareTask: ShareTask)
    fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    fun getPageIndexer(): PageIndexer
}
