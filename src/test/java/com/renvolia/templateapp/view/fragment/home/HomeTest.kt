/*
 * Drives the home screen end to end on the stub backend under Robolectric. Each test gets a fresh
 * app from the backend field, opens MainActivity with consent already stored, and polls the view
 * tree until the belts or hero slides it expects appear. Belts are read as the flat text of the
 * belt container, and a single belt is found by its header. Hero tests first start the current
 * station and wait until its show and track are known, so the first slide has content. Teardown
 * stops the player, then the backend, then sets the default time zone.
 */
package com.renvolia.templateapp.view.fragment.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.metadata.MetaDataRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import favourites.FavouriteTracksRepo
import org.junit.Assert.assertEquals
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.news.NewsFragment
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil
import testsupport.texts
import testsupport.timeOfDayIs

/** The home's hero slides and content belts, from the start on the stub backend. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    // The test clock: it is 17:00 now in the default zone, so the schedule belt starts with the evening's show.
    private val zone = timeOfDayIs(17)

    /**
     * This runs in the field initializer, and JUnit builds a new instance per test, so every test
     * starts its own app and waits for it before the test body runs.
     */
    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        Player.stop()
        backend.stop()
        // Sets the default zone to the value timeOfDayIs handed back, after the player and backend
        // have stopped.
        TimeZone.setDefault(zone)
    }

    private fun openHome(): MainActivity {
        // commit writes synchronously, so the flag is stored before the activity launches and
        // reads it.
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        // The Our Stations header is taken as the sign that the belt list has been built.
        awaitUntil { "Our Stations" in texts(belts(activity)) }
        return activity
    }

    /**
     * findViewById gives null when the layout has no belt container, and the content frame is used
     * instead.
     */
    private fun belts(activity: MainActivity) = activity.findViewById<ViewGroup>(R.id.lytContentBelts) ?: activity.findViewById(R.id.lytContentFrame)

    /** The belt whose header is [title], once its feed has brought it. */
    private fun belt(activity: MainActivity, title: String): ViewGroup {
        var found: ViewGroup? = null
        awaitUntil {
            val lyt = belts(activity)
            // Every child is taken as a ViewGroup with its own title view. The match is kept in
            // found, so the belt returned is the one that ended the wait.
            found = (0 until lyt.childCount).map { lyt.getChildAt(it) as ViewGroup }
                .firstOrNull { it.findViewById<TextView>(R.id.txtBeltTitle).text == title }
            found != null
        }
        return found!!
    }

    @Test
    fun theHomeShowsABeltPerHomeFeatureWithItsFeedsFirstItems() {
        val belts = listOf(
            "News" to "United win the derby", "Podcasts" to "Interviews: The Harbour Band",
            "Videos" to "Talk Session: The Harbour Band", "Social" to "Tune in to the breakfast show!",
            "Schedule" to "Evening Sessions", "Recently Played" to "Harbour Lights", "Our Stations" to "Radio Two"
        )
        val home = openHome()
        // each belt fills as its feed arrives
        awaitUntil { texts(belts(home)).let { shown -> belts.all { (title, first) -> title in shown && first in shown } } }
        val texts = texts(belts(home))
        belts.forEach { (title, first) ->
            assertTrue("$title belt", title in texts)
            assertTrue("$first in its belt", first in texts)
        }
    }

    @Test
    fun seeMoreOnTheNewsBeltOpensTheNewsScreen() {
        val activity = openHome()
        belt(activity, "News").findViewById<View>(R.id.btnSeeMore).performClick()
        awaitUntil { activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is NewsFragment }
    }

    @Test
    fun aPodcastBeltItemStartsPlayback() {
        val activity = openHome()
        val items = belt(activity, "Podcasts").findViewById<ViewGroup>(R.id.rvBeltItems)
        items.getChildAt(0).findViewById<View>(R.id.btnPlay).performClick()
        // The safe cast lets the wait keep polling while the player holds nothing or holds a
        // service that isn't an ODItem.
        awaitPlayer { (Player.currentService as? ODItem)?.feature?.id == "one-ondemand" }
    }

    /**
     * The station plays with its show on air and a track on, then the home opens: its hero's first slide (now
     * playing, theme 1) follows, even when the carousel has moved on meanwhile.
     */
    private fun playStation(): View {
        TemplateAppCore.currentStation!!.play()
        // Starts the hero state observing with an empty callback, so the state checked two lines
        // below is kept up to date.
        MetaDataRepo.startObservingHeroState { }
        // Both waits allow 60 rather than the default, since the show and the now playing track
        // come from separate feeds.
        awaitUntil(60) { ScheduleFeedRepo.getCurrentShow() != null && TracksFeedRepo.currentNowPlaying != null }
        awaitUntil(60) { MetaDataRepo.isShowOn(MetaDataRepo.currentMetaDataState) }
        val hero = openHome().findViewById<RecyclerView>(R.id.rvHeroSlides)
        // The carousel may have moved on while the station loaded. It is brought back to the first
        // slide, and the wait lasts until that slide is bound.
        hero.scrollToPosition(0)
        awaitUntil { hero.findViewHolderForAdapterPosition(0) != null }
        return hero.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun theHeroMovesOnToTheNextSlideOnItsTimer() {
        // Position 1 being the first fully visible item means the carousel has moved exactly one
        // slide from its start.
        val slides = openHome().findViewById<RecyclerView>(R.id.rvHeroSlides).layoutManager as LinearLayoutManager
        // the carousel starts on the first slide; the timer ticks after 10 s of real time, and the scroll
        // then runs on the test clock
        awaitPlayer(30) { slides.findFirstCompletelyVisibleItemPosition() == 1 }
    }

    @Test
    fun theHeroShowsTheOnAirShowsTitle() {
        val slide = playStation()
        awaitUntil { ScheduleFeedRepo.getCurrentShow()!!.title in texts(slide) }
        // Compares against the title view itself, not just any text in the slide.
        assertEquals(ScheduleFeedRepo.getCurrentShow()!!.title, slide.findViewById<TextView>(R.id.txtTitle).text)
    }

    @Test
    fun theFavouriteOptionAddsTheNowPlayingTrackToFavourites() {
        val slide = playStation()
        val favourite = slide.findViewById<View>(R.id.btnFavourite)
        // The favourite option is clicked only once it is visible.
        awaitUntil { favourite.visibility == View.VISIBLE }
        favourite.performClick()
        // Passes once the repository reports the current now playing track as a favourite.
        awaitUntil { FavouriteTracksRepo.isTrackFavourited(TracksFeedRepo.currentNowPlaying!!) }
    }
}
