package com.renvolia.templateapp.view.fragment.social

import bu.ActionSheetAction
import bu.ActionSheetMetadata
import com.renvolia.templateapp.utils.PageIndexer
import ps.ShareTask

/**
 * Implemented by SocialFragment's parent fragment or host context, which receive its sheet and
 * share requests.
 */
interface SocialFragmentListener {
    val pageIndexer: PageIndexer
    fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    fun share(shareTrack: ShareTask)
}
