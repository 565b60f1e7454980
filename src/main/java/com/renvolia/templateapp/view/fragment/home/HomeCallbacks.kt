/*
 * Actions the home screens leave to their host: email, calling and texting a number, sharing,
 * showing an action sheet and opening a link outside the app.
 */
package com.renvolia.templateapp.view.fragment.home

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import contact.Email
import contact.Telephone
import share.ShareTask

/** What the home's screens (the search among them) hand up to their host. */
interface HomeCallbacks {
    fun email(email: Email)
    fun call(telephone: Telephone)
    fun text(telephone: Telephone)
    fun share(shareTask: ShareTask)
    fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    fun showInExternalBrowser(url: String)
}
