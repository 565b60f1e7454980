/*
 * init resolves the feature and the item from the repository, then derives the plain-text title,
 * formatted date, description, link and image list that the view binds. The link-based actions do
 * nothing when the item has no link. fullScreen is held here so it outlives the view, but only the
 * pager's current page passes changes on to the host. onResume and onPause keep the toolbar and
 * the full-screen state in step as the user moves between pages. The view must call init before
 * any other method, since they all read the fields it sets.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsdetail

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel2
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.utils.PageIndexer
import contact.Telephone
import dates.toDate
import dates.toDateAsString
import feed.FeedItem
import share.ShareTask

/**
 * One news item in the detail pager: its title, date, text and media group (its images, which the
 * gallery shows); its link opens in the app's web view or the browser, and can be shared.
 */
class NewsDetailFragmentVM : BaseViewModel2<NewsDetailFragmentVM.View>() {

    interface View : BaseViewModel2.View {
        fun bindData(vm: NewsDetailFragmentVM)
        fun call(telephone: Telephone)
        fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
        fun isCurrentFragment(): Boolean
        fun isLandscape(): Boolean
        fun onFullScreen(fullscreen: Boolean)
        fun setOrientationLandscape()
        fun setOrientationPortrait()
        fun share(shareTask: ShareTask)
        fun showInExternalBrowser(url: String)
        fun showWebViewPage(webUrl: String, title: String?)
    }

    var feature: Startup.Station.Feature? = null
    var feedId: String? = null
    private var newsItem: NewsItem? = null
    var title: String? = null
    var date: String? = null
    var description: String? = null
    var link: String? = null
    /**
     * Stays -1 until init sets the real width.
     */
    var displayWidthDp: Int = -1
    var youTubeApiKey: String? = null
    private var pageIndexer: PageIndexer? = null

    /** The item's media group: the urls of its images, each a page of the gallery. */
    var mediaGroup: List<String> = emptyList()

    val fullScreen = MutableLiveData(false)

    /** The item shown: its feed's entry. */
    fun getNewsItem(): FeedItem? = newsItem?.item

    val newsItemId: String?
        get() = newsItem?.id

    /**
     * The fields derived from the item are set only when the item is found. Otherwise they keep
     * their earlier values, which on a first init are their defaults.
     */
    fun init(featureId: String?, feedId: String?, id: String?, displayWidthDp: Int, pageIndexer: PageIndexer?, youTubeApiKey: String) {
        this.feedId = feedId
        this.displayWidthDp = displayWidthDp
        this.pageIndexer = pageIndexer
        this.youTubeApiKey = youTubeApiKey
        feature = featureId?.let { TemplateAppCore.currentStation?.getFeatureById(it) }
        newsItem = NewsFeedRepo.getNewsItemForId(feedId, id)
        newsItem?.item?.let { item ->
            title = HtmlCompat.fromHtml(item.title.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            // pubDate is parsed, then reformatted as short weekday, day, short month, year and
            // 24-hour time. A missing pubDate, or one that toDate turns into null, leaves date
            // null.
            date = item.pubDate?.toDate()?.toDateAsString(format = "EEE, d MMM yyyy HH:mm")
            // trim removes the line breaks that rendering block tags can leave at either end.
            description = HtmlCompat.fromHtml(item.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
            link = item.link
            // The image url comes first. The media url joins it only when its type starts with
            // "image", so an audio or video enclosure is left out. Either url may be missing,
            // giving zero to two gallery pages.
            mediaGroup = listOfNotNull(item.imageUrl, item.mediaUrl?.takeIf { item.mediaType?.startsWith("image") == true })
        }
        view?.bindData(this)
    }

    fun onReadMore() {
        link?.let { view?.showWebViewPage(it, title) }
    }

    fun onShare() {
        link?.let { view?.share(ShareTask(it, title)) }
    }

    fun onOpenInBrowser() {
        link?.let { view?.showInExternalBrowser(it) }
    }

    /** The item's actions, in a sheet: share it and open it in the browser, labelled as given. */
    fun onShowActions(shareLabel: String, browserLabel: String) {
        view?.displayBottomActionSheet(
            ActionSheetMetadata(mediaGroup.firstOrNull(), null, null, title.orEmpty(), feature?.title.orEmpty()),
            listOf(ActionSheetAction(shareLabel) { onShare() }, ActionSheetAction(browserLabel) { onOpenInBrowser() })
        )
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen.value = fullScreen
        // A page that is not current keeps the value but leaves the host's full-screen state
        // alone.
        if (view?.isCurrentFragment() == true) view?.onFullScreen(fullScreen)
    }

    /** The page in front tells the toolbar it shows the feature's news. */
    fun onResume() {
        if (view?.isCurrentFragment() == true) {
            // Unlike the list screen, this also passes the item's feed to the page indexer.
            pageIndexer?.setPageAndNotifyListeners(PageIndexer.Page.NEWS_FEEDS, feature, newsItem?.feed)
        }
    }

    fun onPause() {
        // Leaving a page in full screen turns full screen off. If this page is still the current
        // one, the host is told as well.
        if (fullScreen.value == true) setFullScreen(false)
    }
}
