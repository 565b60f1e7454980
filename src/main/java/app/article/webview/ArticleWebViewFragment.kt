/*
 * Shows an article in the inherited web view and adds the article title to analytics. newInstance
 * sets url, featureId and title on a fresh instance. addValuesForEvent writes the title into each
 * event passed to it, and share runs the inherited sharing before it sends a separate
 * article-share event.
 */
package app.article.webview

import androidx.fragment.app.Fragment
import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.base.analytics.AIMAnalyticEvent
import com.renvolia.framework.base.analytics.AnalyticsValueProvider
import com.renvolia.templateapp.core.analytics.AnalyticsRepo
import com.renvolia.templateapp.view.fragment.webview.WebViewFragment
import activity.CurrentActivityProvider
import share.ShareTask

class ArticleWebViewFragment : WebViewFragment(), AnalyticsValueProvider {
    companion object {
        fun newInstance(
            url: String? = null,
            featureId: String? = null,
            title: String? = null
        ) = ArticleWebViewFragment().apply {
            this.url = url
            this.featureId = featureId
            this.title = title
        }
    }

    override fun addValuesForEvent(event: AIMAnalyticEvent) {
        // A null title becomes an empty string, so the placeholder key is always set.
        event.values[AnalyticsRepo.TemplateAppPlaceHolderType.ARTICLE_TITLE] = title ?: ""
    }

    override fun share(shareWebsite: ShareTask) {
        // Inherited sharing runs first; the share event is then tagged with the current fragment's
        // class, or with null when there is no current fragment.
        super.share(shareWebsite)

        AnalyticsRepo.sendAnalyticEvent(
            Analytics.newEvent(
                AnalyticsRepo.TemplateAppEventType.ARTICLE_ITEM_SHARE,
                CurrentActivityProvider.currentFragment?.javaClass
            ).apply {
                values[AnalyticsRepo.TemplateAppPlaceHolderType.ARTICLE_TITLE] = title ?: ""
            }
        )
    }
}
