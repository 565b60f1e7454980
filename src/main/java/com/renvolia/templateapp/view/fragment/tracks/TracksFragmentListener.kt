/*
 * Callbacks that a parent fragment or host context implements so TracksFragment can hand off
 * contact, share, action-sheet and browser actions.
 */
package com.renvolia.templateapp.view.fragment.tracks

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.utils.PageIndexer
import contact.Email
import share.ShareTask
import contact.Telephone

interface TracksFragmentListener {

    fun share(shareTrack: ShareTask)
    fun text(telephone: Telephone)
    fun call(telephone: Telephone)
    fun email(email: Email)

    fun displayBottomActionSheet(actionSheet: ActionSheetMetadata, actions: List<ActionSheetAction>)
    
    fun showInExternalBrowser(url: String)

    /**
     * A null result is passed straight to the view model's init.
     */
    fun getPageIndexer(): PageIndexer?

}
