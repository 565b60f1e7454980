/*
 * Tests the news screens on the stub backend. The drawer's News entry opens a list of both feeds'
 * items in a fixed order, and a row opens a swipeable detail pager. The search field opens a
 * filtered list, and an article's read-more link opens an in-app web view that can share the link
 * or hand it to a browser. Each test builds on openNews, which stores consent, launches
 * MainActivity and waits until all six titles are in the list adapter. The fragment in the content
 * frame tells which screen is shown.
 */
package com.renvolia.templateapp.view.fragment.news

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.article.webview.ArticleWebViewFragment
import com.renvolia.framework.player.Player
import com.renvolia.framework.utils.extensions.findCurrentFragment
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.analytics.AnalyticsRepo
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailFragment
import com.renvolia.templateapp.view.fragment.news.newsdetail.NewsDetailPagerFragment
import com.renvolia.templateapp.view.fragment.news.newssearch.NewsSearchFragment
import nv.NewsItemsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * Built per test instance, so each test starts the app afresh and waits for its startup before
     * running.
     */
    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        Player.stop()
        backend.stop()
    }

    /**
     * The full list in the order the screen must show it. Its size is also what openNews waits
     * for.
     */
    private val allTitles = listOf("City council approves new park", "Weather warning for the weekend",
        "Local bakery wins national prize", "United win the derby", "Marathon", "Marathon route announced")

    /** The app from its start, with the drawer's News entry opened and both feeds' items listed. */
    private fun openNews(): MainActivity {
        // commit stores consent synchronously, before the launch reads it.
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        val entries = activity.findViewById<ViewGroup>(R.id.lytMenuItems)
        (0 until entries.childCount).map { entries.getChildAt(it) as TextView }.first { it.text == "News" }.performClick()
        // Waiting on the adapter's count rather than on visible rows means both feeds have
        // arrived, even for items not yet laid out.
        awaitUntil { listTitles(activity, R.id.rvNewsItems).size == allTitles.size }
        return activity
    }

    private fun content(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame)

    private fun listTitles(activity: MainActivity, listId: Int): List<String?> {
        // Returns an empty list while the RecyclerView is missing or its adapter isn't a
        // NewsItemsAdapter, so callers can keep polling it.
        val adapter = activity.findViewById<RecyclerView>(listId)?.adapter as? NewsItemsAdapter ?: return emptyList()
        return (0 until adapter.itemCount).map { adapter.getItem(it).item.title }
    }

    private fun currentDetail(pager: NewsDetailPagerFragment): NewsDetailFragment {
        val pages = pager.requireView().findViewById<ViewPager2>(R.id.pgrNewsDetail)
        var detail: NewsDetailFragment? = null
        // findCurrentFragment looks in the pager's child fragment manager. The wait also needs the
        // page's view, since title reads from it.
        awaitUntil { detail = pages.findCurrentFragment(pager.childFragmentManager) as? NewsDetailFragment; detail?.view != null }
        return detail!!
    }

    private fun title(detail: NewsDetailFragment) = detail.requireView().findViewById<TextView>(R.id.txtNewsTitle).text.toString()

    @Test
    fun theNewsScreenListsBothFeedsItemsNewestFirstWithTheirDates() {
        val activity = openNews()

        assertTrue(content(activity) is NewsFragment)
        assertEquals(allTitles, listTitles(activity, R.id.rvNewsItems))
        val firstRow = activity.findViewById<RecyclerView>(R.id.rvNewsItems).getChildAt(0)
        // The first row shows only the title and its date line, in that order.
        assertEquals(listOf("City council approves new park", "Mon, 14 Dec 2026"), texts(firstRow))
        assertEquals("News", activity.findViewById<TextView>(R.id.txtToolbarTitle).text.toString())
    }

    @Test
    fun openingTheSecondItemShowsItsTitleAndSwipingShowsTheThird() {
        val activity = openNews()
        // Clicking the row at index 1 must open the pager on that item, not on the first.
        activity.findViewById<RecyclerView>(R.id.rvNewsItems).getChildAt(1).performClick()
        awaitUntil { content(activity) is NewsDetailPagerFragment }
        val pager = content(activity) as NewsDetailPagerFragment

        val second = currentDetail(pager)
        assertEquals("Weather warning for the weekend", title(second))
        // The activity tracks which detail page is current. After the page change below, the flag
        // moves to the new page and leaves the old one.
        assertTrue(activity.isCurrentDetailFragment(second))

        // Setting currentItem moves the pager to index 2, the item after the one opened.
        pager.requireView().findViewById<ViewPager2>(R.id.pgrNewsDetail).currentItem = 2
        val third = currentDetail(pager)
        assertEquals("Local bakery wins national prize", title(third))
        assertTrue(activity.isCurrentDetailFragment(third))
        assertTrue(!activity.isCurrentDetailFragment(second))
    }

    @Test
    fun theNewsSearchForAWordInOneTitleListsThatItemOnlyAndOpensItsDetail() {
        val activity = openNews()
        activity.findViewById<EditText>(R.id.edtNewsSearch).setText("bakery")
        activity.findViewById<View>(R.id.btnNewsSearch).performClick()
        // Both conditions are needed: the search screen can show before its results have loaded.
        awaitUntil { content(activity) is NewsSearchFragment && listTitles(activity, R.id.rvNewsSearch).isNotEmpty() }

        // Only one title contains the word bakery, so the result list holds just that item.
        assertEquals(listOf("Local bakery wins national prize"), listTitles(activity, R.id.rvNewsSearch))
        activity.findViewById<RecyclerView>(R.id.rvNewsSearch).getChildAt(0).performClick()
        awaitUntil { content(activity) is NewsDetailPagerFragment }
        assertEquals("Local bakery wins national prize", title(currentDetail(content(activity) as NewsDetailPagerFragment)))
    }

    @Test
    fun anArticlesLinkOpensInTheWebViewWhichSharesItAndOpensItInTheBrowser() {
        val activity = openNews()
        activity.findViewById<RecyclerView>(R.id.rvNewsItems).getChildAt(0).performClick()
        awaitUntil { content(activity) is NewsDetailPagerFragment }
        currentDetail(content(activity) as NewsDetailPagerFragment).requireView().findViewById<View>(R.id.btnReadMore).performClick()
        awaitUntil { content(activity) is ArticleWebViewFragment }
        val web = content(activity) as ArticleWebViewFragment
        // The link is checked by its ending, since it starts with the stub server's address.
        val link = web.url!!
        assertTrue(link, link.endsWith("/one/story/headlines-1"))
        assertEquals("City council approves new park", web.requireView().findViewById<TextView>(R.id.txtWebViewTitle).text.toString())

        web.requireView().findViewById<View>(R.id.btnWebViewShare).performClick()
        // Robolectric hands back started intents in order and removes each one it returns. This
        // read gets the share chooser, and the next one gets the browser intent.
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT))
        // The share also records an analytics event naming the web view screen and the article
        // title.
        val event = AnalyticsRepo.events.last()
        assertEquals(AnalyticsRepo.TemplateAppEventType.ARTICLE_ITEM_SHARE, event.type)
        assertEquals(ArticleWebViewFragment::class.java, event.screen)
        assertEquals("City council approves new park", event.values[AnalyticsRepo.TemplateAppPlaceHolderType.ARTICLE_TITLE])

        web.requireView().findViewById<View>(R.id.btnWebViewBrowser).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        // The browser button sends a plain view intent carrying the same link.
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(link, browser.dataString)
    }
}
