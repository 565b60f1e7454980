/*
 * Tests the schedule screen at a fixed time of day. timeOfDayIs(20) makes it 20:00 in the default
 * zone, so the day's five shows are fixed and the last one is on air. The screen is opened from
 * the drawer, and today's page is taken from the ViewPager2 inside ScheduleFragment once all five
 * rows are laid out. A listener on the player records each playback state it reports, for the
 * catch-up test to read. The listener is added when the test instance is built and removed in
 * teardown, before the player and backend stop.
 */
package com.renvolia.templateapp.view.fragment.schedule

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.analytics.AnalyticsRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.schedule.scheduledetail.ScheduleDetailFragment
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import playback.PlayerEventListener
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.texts
import testsupport.timeOfDayIs

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for a day's shows
class ScheduleTest {

    // The test clock: it is 20:00 now in the default zone.
    private val zone = timeOfDayIs(20)

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    /** The playback states the player has told, in order. */
    private val states = ArrayList<PlaybackState>()
    private val recorder = object : PlayerEventListener {
        override fun playerEventReceived(evt: AIMPlayerEvent) {
            // Only playback events are kept, in the order the player reports them.
            if (evt.event == AIMPlayerEvent.PlayerEvent.PLAYBACK) states.add(evt.playbackState)
        }
    }.also { Player.addPlayerEventListener(it) }

    @After
    fun stop() {
        Player.removePlayerEventListener(recorder)
        Player.stop()
        backend.stop()
        TimeZone.setDefault(zone)
    }

    /**
     * Read from the default zone's calendar after the clock is set, because on weekends the
     * morning show has a different title.
     */
    private val weekend = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) in listOf(Calendar.SATURDAY, Calendar.SUNDAY)

    /** Opens the schedule from the drawer, and waits for today's shows. */
    private fun openSchedule(): Pair<MainActivity, RecyclerView> {
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        val entries = activity.findViewById<ViewGroup>(R.id.lytMenuItems)
        (0 until entries.childCount).map { entries.getChildAt(it) as TextView }.first { it.text == "Schedule" }.performClick()
        var today: RecyclerView? = null
        // Polls until today's page shows exactly five laid-out rows.
        awaitPlayer {
            val schedule = activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) as? ScheduleFragment
            // f0 is the tag FragmentStateAdapter gives the fragment for item id 0, here today's
            // page.
            today = schedule?.childFragmentManager?.findFragmentByTag("f0")?.view?.findViewById(R.id.rvScheduleEpisodes)
            (today?.childCount ?: 0) == 5
        }
        return activity to today!!
    }

    private fun row(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }

    @Test
    fun theScheduleOpensOnTodayWithItsShowsAndTheOneOnAirMarked() {
        val (activity, today) = openSchedule()

        val tabs = activity.findViewById<TabLayout>(R.id.tabsScheduleDays)
        assertEquals(listOf("Today", "Tomorrow"), (0..1).map { tabs.getTabAt(it)?.text })
        // Seven day tabs, of which only the first two carry the words Today and Tomorrow.
        assertEquals(7, tabs.tabCount)
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals("Schedule", activity.findViewById<TextView>(R.id.txtToolbarTitle).text.toString())
        assertEquals(
            listOf("00:00 - 06:00", "Through the Night", "06:00 - 10:00", if (weekend) "Weekend Mornings" else "Breakfast Show",
                "10:00 - 16:00", "Daytime", "16:00 - 19:00", "Drivetime", "19:00 - 00:00", "Evening Sessions"),
            texts(today)
        )
        // Collects the positions of the rows whose now playing overlay is visible.
        val marked = {
            (0 until today.childCount).filter { today.getChildAt(it).findViewById<View>(R.id.vwNowPlayingOverlay).visibility == View.VISIBLE }
        }
        // the show on air comes from the repository's own timer thread, after the day's shows
        awaitPlayer { marked().isNotEmpty() }
        // At 20:00 only the 19:00 - 00:00 show is on air, which is the fifth row, index 4.
        assertEquals(listOf(4), marked())
    }

    @Test
    fun aShowOpensItsPageWithItsTitleAndRecordsTheView() {
        val (activity, today) = openSchedule()

        row(today, "Evening Sessions").performClick()
        var detail: ScheduleDetailFragment? = null
        awaitPlayer {
            detail = activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) as? ScheduleDetailFragment
            // Waits until the fragment is resumed, not just added, so its view is built and its
            // view event recorded.
            detail?.isResumed == true
        }

        val page = detail!!.requireView()
        assertEquals(listOf("Evening Sessions", "Today, 19:00 - 00:00", "Live music and new releases."), texts(page))
        // on air, not yet kept to hear again
        assertEquals(View.GONE, page.findViewById<View>(R.id.btnDetailPlay).visibility)
        // The view event is looked up by screen, since other events may follow it.
        val view = AnalyticsRepo.events.last { it.screen == ScheduleDetailFragment::class.java }
        assertEquals("Evening Sessions", view.values[AnalyticsRepo.TemplateAppPlaceHolderType.SCHEDULE_DETAIL_TITLE])
    }

    @Test
    fun aPastShowKeptForCatchUpPlaysThroughThePlayer() {
        val (_, today) = openSchedule()
        // Daytime has ended but shows no play button, so not every past show can be played again.
        assertEquals(View.GONE, row(today, "Daytime").findViewById<View>(R.id.btnEpisodePlay).visibility)

        // Drivetime, 16:00 - 19:00, has ended by 20:00 and offers play.
        row(today, "Drivetime").findViewById<View>(R.id.btnEpisodePlay).performClick()

        // the file is short: it plays, then ends
        awaitPlayer { PlaybackState.PLAYING in states }
        // The player's current service is the schedule's Episode for that show.
        assertEquals("Drivetime", (Player.currentService as Episode).title)
    }
}
