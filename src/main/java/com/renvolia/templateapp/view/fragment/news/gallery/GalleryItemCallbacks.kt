package com.renvolia.templateapp.view.fragment.news.gallery

import bu.ActionSheetAction
import bu.ActionSheetMetadata
import com.renvolia.templateapp.utils.PageIndexer
import ps.ShareTask

/**
 * The hosting context must implement this; the item fragment forwards share and action sheet
 * requests to it.
 */
interface GalleryItemCallbacks {
    fun share(shareTask: ShareTask)
    fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    fun getPageIndexer(): PageIndexer
}
