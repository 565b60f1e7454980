/*
 * Declares what a news detail pager host provides beyond DetailFragmentChecker: page indexing,
 * orientation and full-screen switching, opening URLs in a web view page or an external browser,
 * bottom action sheets, phone calls and sharing.
 */
package com.renvolia.templateapp.view.fragment.news.newsdetail

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.utils.PageIndexer
import share.ShareTask
import contact.Telephone

interface NewsDetailPagerView: DetailFragmentChecker {

    fun getPageIndexer() : PageIndexer

    fun setOrientationLandscape()
    fun setOrientationPortrait()

    fun onFullScreen(isFullScreen: Boolean)

    fun showWebViewPage(url: String, sharingTitle: String?)

    fun showInExternalBrowser(url: String)

    fun displayBottomActionSheet(metadata: ActionSheetMetadata, options: List<ActionSheetAction>)

    fun call(telephone: Telephone)

    fun share(task: ShareTask)

}
