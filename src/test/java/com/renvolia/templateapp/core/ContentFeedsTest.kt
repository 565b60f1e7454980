/*
 * Tests the content repositories filled from a test backend's station feeds: news, on-demand,
 * YouTube, social and schedule. awaitContent polls until every repository holds its full set of
 * items, so every test starts with the same loaded state. From there the tests check sorting, the
 * current and next scheduled shows, ranked search, a feature's search URL, and fallback to the
 * last copy when a feed fetch fails.
 */
package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class ContentFeedsTest {

    /**
     * Startup is not awaited here; awaitContent covers it by waiting for the feeds themselves.
     */
    private val backend = Backend().apply { startApp() }

    @After
    fun stop() = backend.stop()

    /**
     * The counts are how many items the backend serves for each feature; meeting them all means
     * every feed has loaded.
     */
    private fun awaitContent() = awaitUntil {
        NewsFeedRepo.getNewsItemsForFeature("one-news").size == 6 &&
            ODFeedRepo.getODItemsForFeature("one-ondemand").size == 3 &&
            YouTubeFeedRepo.getYouTubeItemsForFeature("one-youtube").size == 4 &&
            SocialFeedRepo.getSocialItemsForFeature("one-social").isNotEmpty() &&
            ScheduleFeedRepo.getCurrentShow() != null
    }

    @Test
    fun eachRepositoryHoldsTheItemsOfItsFeeds() {
        awaitContent()

        assertEquals(
            listOf("United win the derby", "Marathon", "Marathon route announced"),
            NewsFeedRepo.getSortedNewsItemsForFeature("one-news").filter { it.feed.id == "one-news-2" }.map { it.item.title }
        )
        assertEquals("Breakfast Show: Monday", ODFeedRepo.getLatestPodcast()?.title)
        assertEquals("audio/wav", ODFeedRepo.getODItemsForFeature("one-ondemand").first().mimeType)
        assertEquals(listOf("oneLive01", "oneLive02"), YouTubeFeedRepo.getSortedYouTubeItemsForFeature("one-youtube").filter { it.feed.id == "one-youtube-1" }.map { it.item.guid })
        assertEquals("@oneradio", SocialFeedRepo.getSocialItemsForFeature("one-social").first().fromAccount)
    }

    @Test
    fun theScheduleKnowsWhatIsOnAirAndWhatComesNext() {
        awaitContent()
        val now = System.currentTimeMillis()

        val current = ScheduleFeedRepo.getCurrentShow()!!
        val next = ScheduleFeedRepo.getShowsComingUp().first()

        // The current show covers the present instant, and the next one starts exactly when it
        // ends.
        assertTrue(current.startTimeMs!! <= now && now < current.endTimeMs!!)
        assertEquals(current.endTimeMs, next.startTimeMs)
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Hours 6 to 9 map to null, and then the check on the title is skipped.
        val expected = when (hour) {
            in 0..5 -> "Through the Night"
            in 10..15 -> "Daytime"
            in 16..18 -> "Drivetime"
            in 19..23 -> "Evening Sessions"
            else -> null
        }
        expected?.let { assertEquals(it, current.episodeTitle) }
        // The current show's day begins with "Through the Night".
        assertEquals(ScheduleFeedRepo.getEpisodesForDay(current.dayOfTheYear).first().episodeTitle, "Through the Night")
    }

    @Test
    fun aSearchRanksAnExactTitleAboveAPartialMatch() {
        awaitContent()

        val results = TemplateAppCore.searchForRssContent("marathon")

        // Each result pairs a score with an item. distinct() is applied because titles can repeat,
        // and the exact title "Marathon" ranks above the partial match.
        assertEquals(listOf("Marathon", "Marathon route announced"), results.map { it.second.item.title }.distinct())
        // The first result's score is above the last's, so results come ordered by score, highest
        // first.
        assertTrue(results.first().first > results.last().first)
        assertEquals(listOf("Radio Two"), TemplateAppCore.searchForStation("two").map { it.second.name })
    }

    @Test
    fun aNewsSearchAsksTheFeaturesSearchUrl() {
        awaitContent()
        var found: List<String?>? = null

        // The callback gets the items found, or null.
        NewsFeedRepo.startNewsSearch("one", "one-news", "bakery") { items -> found = items?.map { it.item.title } }
        awaitUntil { found != null }

        assertEquals(listOf("Local bakery wins national prize"), found)
        // The search is fetched from the feature's search URL, and that request carries headers.
        assertTrue(backend.server.requests().any { it.path == "/one/news-1.xml" && it.headers.isNotEmpty() })
    }

    @Test
    fun aFailedFeedFallsBackToItsLastCopyAndIsMarkedFailed() {
        awaitContent()
        // Every later request fails, so the refetch below cannot reach the server.
        backend.server.failWith(500)
        var delivered: Int? = null

        TemplateAppCore.startODFeed("one", "one-ondemand", "one-ondemand-1") { items -> delivered = items?.size }
        awaitUntil { delivered != null }

        // Feed one-ondemand-1 delivers its last copy, 2 items; the 3 counted in awaitContent are
        // across the whole feature.
        assertEquals(2, delivered)
        val feed = TemplateAppCore.getStationWithId("one")!!.getFeatureById("one-ondemand")!!.feeds!!.first()
        // The fallback still marks the feed as failed, and the repository keeps the feed's value.
        assertTrue(feed.failed)
        assertNotNull(ODFeedRepo.getODItemsForFeed("one-ondemand-1")?.value)
    }
}
