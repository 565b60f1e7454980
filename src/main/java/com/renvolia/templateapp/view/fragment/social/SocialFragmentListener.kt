/*
 * Callbacks SocialFragment needs from its host: a page indexer for its view model, plus showing
 * action sheets and sharing.
 */
package com.renvolia.templateapp.view.fragment.social

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.utils.PageIndexer
import share.ShareTask

interface SocialFragmentListener {
    fun getPageIndexer(): PageIndexer
    fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    fun share(shareTrack: ShareTask)
}
