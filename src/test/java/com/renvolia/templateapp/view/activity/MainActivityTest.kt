/*
 * Drives MainActivity under Robolectric against the stub backend. It checks the home screen, the
 * consent flow at first start, drawer navigation and switching station from a tile. Each test gets
 * a fresh backend from the field initialiser, and the player and backend are stopped afterwards.
 * Tests that skip consent write the accepted flag into the consent preferences before launching.
 * Navigation is observed through the shadow activity's next started intent, which the tests then
 * launch themselves with backend.launch to follow the flow.
 */
package com.renvolia.templateapp.view.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.consent.view.activity.privacypolicy.PrivacyPolicyActivity
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.view.activity.onboarding.AreasActivity
import com.renvolia.templateapp.view.fragment.sleeptimer.SleepTimerFragment
import consent.ConsentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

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
     * Writes the same preference that the consent check reads, so the home starts no privacy
     * policy screen. commit writes synchronously and returns whether the write succeeded.
     */
    private fun acceptConsent() = backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
        .putBoolean("privacy_policy_accepted", true).commit()

    private fun launch() = backend.launch(MainActivity::class.java)

    /**
     * Drawer texts in screen order: the menu list's entries, followed by the settings button,
     * which sits outside lytMenuItems.
     */
    private fun drawerEntries(activity: MainActivity) =
        texts(activity.findViewById<ViewGroup>(R.id.lytMenuItems)) + texts(activity.findViewById(R.id.btnSettings))

    @Test
    fun theHomeShowsTheStationAndTheDrawerItsFeaturesAndTheOtherStations() {
        acceptConsent()
        val activity = launch()

        // With consent already given, launching the home starts no other activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue("Radio One" in texts(activity.findViewById(R.id.lytPlaybar)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgToolbarLogo).visibility)
        assertEquals(
            listOf("News", "Podcasts", "Videos", "Social", "Schedule", "Recently Played", "Favourite Tracks", "Sleep Timer", "Contact Us",
                "Website", "Frequencies", "Settings"),
            drawerEntries(activity)
        )
        assertEquals("Our Stations", activity.findViewById<TextView>(R.id.txtOtherStations).text.toString())
        val tiles = activity.findViewById<RecyclerView>(R.id.rvStations)
        // The current station is left out of the other-stations tiles, so only the second station
        // shows here.
        assertEquals(listOf("Radio Two"), texts(tiles))
    }

    @Test
    fun atFirstStartConsentIsAskedDecliningTwiceEndsTheAppAcceptingGoesOn() {
        val home = launch()
        // Without the consent flag, the home's first started intent is for the privacy policy.
        // That intent is reused for both launches below.
        val ask = shadowOf(home).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, ask.component?.className)

        val declining = backend.launch(PrivacyPolicyActivity::class.java, ask)
        declining.findViewById<View>(R.id.btnDecline).performClick()
        // The first decline only shows a message and keeps the screen open. The second decline
        // finishes the screen without storing consent.
        awaitUntil { "You declined the privacy policy" in texts(declining.window.decorView) }
        assertFalse(declining.isFinishing)
        declining.findViewById<View>(R.id.btnDecline).performClick()
        assertTrue(declining.isFinishing)
        assertFalse(ConsentManager.isPrivacyPolicyAccepted(backend.context))

        // Launching from the same intent again gives a fresh screen, which this time takes the
        // accept path.
        val accepting = backend.launch(PrivacyPolicyActivity::class.java, ask)
        accepting.findViewById<View>(R.id.btnAccept).performClick()
        assertTrue(accepting.isFinishing)
        assertTrue(ConsentManager.isPrivacyPolicyAccepted(backend.context))
        // accepting goes on to the onboarding the stub config asks for (its areas)
        assertEquals(AreasActivity::class.java.name, shadowOf(accepting).nextStartedActivity.component?.className)
        // Once consent is accepted, a new home launch starts nothing further.
        assertEquals(null, shadowOf(launch()).nextStartedActivity)
    }

    @Test
    fun aDrawerEntryOpensItsFeaturesScreen() {
        acceptConsent()
        val activity = launch()
        val entries = activity.findViewById<ViewGroup>(R.id.lytMenuItems)
        (0 until entries.childCount).map { entries.getChildAt(it) as TextView }
            .first { it.text == "Sleep Timer" }.performClick()
        // The drawer click replaces the content fragment asynchronously, so the test waits until
        // the frame holds the sleep timer.
        awaitUntil { activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is SleepTimerFragment }

        // A feature page shows its name as the toolbar title and hides the logo that the home
        // shows.
        assertEquals("Sleep Timer", activity.findViewById<TextView>(R.id.txtToolbarTitle).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtToolbarTitle).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.imgToolbarLogo).visibility)
    }

    @Test
    fun aStationTileSwitchesStationAndTheNewHomePlaysIt() {
        acceptConsent()
        val activity = launch()
        val play = activity.findViewById<View>(R.id.btnPlaybarPlay)
        // The first click starts playback and the second stops it, so the station switch below
        // happens while the player is stopped.
        play.performClick()
        awaitPlayer { Player.currentService != null && Player.playbackState != AIMPlayerEvent.PlaybackState.STOPPED }
        play.performClick()
        awaitPlayer { Player.playbackState == AIMPlayerEvent.PlaybackState.STOPPED }
        val tiles = activity.findViewById<RecyclerView>(R.id.rvStations)
        // The first tile is the only other station. Tapping it makes that station current and
        // finishes the home, which comes back through the intent captured next.
        tiles.getChildAt(0).performClick()

        assertEquals("two", TemplateAppCore.currentStation?.stationId)
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        val home = backend.launch(MainActivity::class.java, next)
        assertTrue("Radio Two" in texts(home.findViewById(R.id.lytPlaybar)))
        // On the new home the roles are swapped: the former station is now the one offered as a
        // tile.
        assertEquals(listOf("Radio One"), texts(home.findViewById(R.id.rvStations)))
    }
}
