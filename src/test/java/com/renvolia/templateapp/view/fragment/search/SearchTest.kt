/*
 * Tests the app-wide search opened from the home toolbar. search waits for the news and podcast
 * feeds, since results come from what has loaded. It types the query without submitting it and
 * returns the search screen's view. Results come as sections in one list, each a header followed
 * by its items, and a section can hold a nested list of its own.
 */
package com.renvolia.templateapp.view.fragment.search

import android.content.Context
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        Player.stop()
        backend.stop()
    }

    /** Types [query] into the home toolbar's search field and returns the search screen it opens. */
    private fun search(query: String): View {
        // commit stores consent synchronously, before the launch reads it.
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val home = backend.launch(MainActivity::class.java)
        // the feeds searched have loaded (a search runs on what has loaded when it is typed)
        awaitUntil {
            NewsFeedRepo.getNewsItems().any { it.item.title == "Marathon" } &&
                ODFeedRepo.getODItems().any { it.title == "Breakfast Show: Friday" }
        }
        val field = home.findViewById<SearchView>(R.id.searchToolbar)
        awaitUntil { field.isShown }
        // Submit is false: the text change alone opens the search screen.
        field.setQuery(query, false)
        awaitUntil { home.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is SearchFragment }
        // Returns the fragment's own view, so later lookups stay within the search screen.
        return home.supportFragmentManager.findFragmentById(R.id.lytContentFrame)!!.requireView()
    }

    private fun sections(screen: View) = screen.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun aQueryShowsTheSectionsItFindsWithTheExactMatchFirst() {
        val screen = search("Marathon")
        awaitUntil { texts(sections(screen)).containsAll(listOf("Breakfast Show: Friday", "Marathon")) }
        val found = texts(sections(screen))
        // only the episodes and news sections, the episode first, then the news with the exact title first
        assertEquals(listOf("Podcast Episodes", "Breakfast Show: Friday", "Breakfast Show", "News", "Marathon"), found.take(5))
        // None of these section headers may appear for this query.
        assertEquals(emptyList<String>(), found.filter { it in listOf("Stations", "Podcasts", "Recently Played Tracks", "Videos") })
    }

    @Test
    fun aStationResultSwitchesStation() {
        val screen = search("Radio Two")
        awaitUntil { texts(sections(screen)).contains("Radio Two") }
        val row = sections(screen).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .first { "Radio Two" in texts(it) }
        // The station tiles sit in a nested list inside that row, and its first tile is clicked.
        val tile = (row.findViewById<RecyclerView>(R.id.recyclerView)).getChildAt(0)
        tile.performClick()
        // The switch is done once the current station's id is two.
        awaitUntil { TemplateAppCore.currentStation?.stationId == "two" }
    }

    @Test
    fun anEmptyQueryShowsNothingFound() {
        val screen = search("Marathon")
        awaitUntil { texts(sections(screen)).isNotEmpty() }
        // Clears the search screen's own field.
        screen.findViewById<SearchView>(R.id.searchView).setQuery("", false)
        awaitUntil { texts(sections(screen)).isEmpty() }
        // Apart from any text reading Search, the screen shows only its empty message.
        assertEquals(listOf("Nothing found"), texts(screen).filter { it != "Search" })
    }
}
