/*
 * Resolves the feature and the news item in init and exposes the image url and plain-text caption
 * that the view binds. onShare and the action sheet both build on those two values. The media
 * group item id is used as the image url itself.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.gallery

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import androidx.core.text.HtmlCompat
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import share.ShareTask

/** One picture of a news item's media group, with the item's title as its caption; it can be shared. */
class NewsGalleryItemFragmentVM : BaseViewModel2<NewsGalleryItemFragmentVM.View2>() {

    interface View2 : BaseViewModel2.View {
        fun bindData(vm: NewsGalleryItemFragmentVM)
        fun share(shareTask: ShareTask)
        fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    }

    var feature: Startup.Station.Feature? = null
    var imageUrl: String? = null
    var caption: String? = null

    fun init(featureId: String?, feedId: String?, newsItemId: String?, mediaGroupItemId: String?, pageIndexer: PageIndexer?) {
        feature = featureId?.let { TemplateAppCore.currentStation?.getFeatureById(it) }
        val item = NewsFeedRepo.getNewsItemForId(feedId, newsItemId)?.item
        imageUrl = mediaGroupItemId
        // The title is HTML, so it is rendered to plain text; "A &amp; B" becomes "A & B". A
        // missing item leaves caption null.
        caption = item?.title?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }
        view?.bindData(this)
    }

    fun onShare() {
        // Nothing is shared when there is no image url.
        imageUrl?.let { view?.share(ShareTask(it, caption)) }
    }

    /** The picture's actions, in a sheet: share it, labelled as given. */
    fun onShowActions(shareLabel: String) {
        // The sheet shows the image, the caption and the feature's title, with empty text in place
        // of a missing caption or title.
        view?.displayBottomActionSheet(
            ActionSheetMetadata(imageUrl, null, null, caption.orEmpty(), feature?.title.orEmpty()),
            listOf(ActionSheetAction(shareLabel) { onShare() })
        )
    }
}
