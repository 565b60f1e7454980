/*
 * Robolectric tests of the track screens: recently played, favourites, the action sheet and track
 * previews. Each test starts the app, accepts consent and launches MainActivity before any test
 * code runs. A listener on the statically reached Player records each new service that reaches
 * PLAYING, so playback order can be compared as a list. Menu entries are opened by their text, and
 * the test waits until the toolbar title matches that text.
 */
package com.renvolia.templateapp.view.fragment.tracks

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.tracks.TrackPreview
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.favouritetracks.FavouriteTracksFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.Playable
import playback.PlayerEventListener
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class TracksTest {

    /**
     * Consent is committed inside this initializer, and property initializers run in order, so
     * MainActivity below launches past the consent screen.
     */
    private val backend = Backend().apply {
        startApp()
        awaitStartup()
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", true).commit()
    }
    private val activity = backend.launch(MainActivity::class.java)

    /** What the player played, in order (a live stream goes between playing and buffering). */
    private val played = ArrayList<Playable?>()
    private val recorder = object : PlayerEventListener {
        override fun playerEventReceived(evt: AIMPlayerEvent) {
            // Only a change of service is recorded, so a live stream moving between buffering and
            // playing adds one entry, not one each time.
            if (evt.playbackState == PlaybackState.PLAYING && played.lastOrNull() != Player.currentService) played.add(Player.currentService)
        }
    }.also { Player.addPlayerEventListener(it) }

    @After
    fun stop() {
        // Player outlives the test, so without removal this listener would keep adding to a
        // finished test's list.
        Player.removePlayerEventListener(recorder)
        Player.stop()
        backend.stop()
    }

    private fun open(entry: String): RecyclerView {
        val entries = activity.findViewById<ViewGroup>(R.id.lytMenuItems)
        (0 until entries.childCount).map { entries.getChildAt(it) as TextView }.first { it.text == entry }.performClick()
        // The title changes once the page for the entry is shown, so the RecyclerView read next
        // belongs to it.
        awaitUntil { activity.findViewById<TextView>(R.id.txtToolbarTitle).text == entry }
        return activity.findViewById(R.id.rvTracks)
    }

    private fun tracksShown(): RecyclerView {
        val list = open("Recently Played")
        // Recently Played shows three rows; waiting for all of them keeps the text assertions from
        // seeing a partial list.
        awaitUntil { list.childCount == 3 }
        return list
    }

    private fun row(list: RecyclerView, title: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }

    @Test
    fun theTracksScreenShowsTheFeedsTracksNowPlayingFirst() {
        // Each of the three rows gives a title then an artist, with the now-playing track first.
        assertEquals(
            listOf("Harbour Lights", "The Harbour Band", "Northern Sky", "Northern Lights", "Morning Tide", "Sea Glass"),
            texts(tracksShown())
        )
    }

    @Test
    fun aFavouritedTrackIsOnTheFavouritesScreenKeptOnTheDeviceAndUnfavouritingRemovesIt() {
        row(tracksShown(), "Northern Sky").findViewById<View>(R.id.btnFavourite).performClick()
        // Favourites are stored in the favourite_tracks preferences under tracks; the empty
        // default makes a missing key fail the check.
        assertTrue("Northern Sky" in backend.context.getSharedPreferences("favourite_tracks", Context.MODE_PRIVATE).getString("tracks", "")!!)

        val favourites = open("Favourite Tracks")
        awaitUntil { activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is FavouriteTracksFragment }
        awaitUntil { texts(favourites) == listOf("Northern Sky", "Northern Lights") }

        row(favourites, "Northern Sky").findViewById<View>(R.id.btnFavourite).performClick()
        // Unfavouriting on the favourites page removes the row there, and the empty-state text
        // takes its place.
        awaitUntil { favourites.childCount == 0 }
        assertTrue("No favourite tracks yet" in texts(activity.findViewById(R.id.lytContentFrame)))
    }

    @Test
    fun sharingATrackSendsItsText() {
        row(tracksShown(), "Morning Tide").findViewById<View>(R.id.btnMore).performClick()
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("action_sheet") != null }
        val sheet = (activity.supportFragmentManager.findFragmentByTag("action_sheet") as DialogFragment).dialog!!.window!!.decorView
        // Climbs from the Share label through its parents to the first one that has a click
        // listener. The sequence ends at a parent that is not a View; a missing label gives an
        // empty sequence, and first then throws.
        generateSequence(findText(sheet, "Share")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        // The started activity is a chooser, and the share intent itself travels in its
        // EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(
            "I'm listening to Morning Tide by Sea Glass on Radio One @radioone ${backend.server.baseUrl()}/app",
            share.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun aTracksActionSheetStillOffersItsActionsAfterARotationAndClosesRestoredWithoutThem() {
        row(tracksShown(), "Morning Tide").findViewById<View>(R.id.btnMore).performClick()
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("action_sheet") != null }

        // recreate hands the kept state on, so the sheet comes back with its actions still
        // attached.
        val rotated = backend.rotate(activity) as MainActivity
        awaitUntil { rotated.supportFragmentManager.findFragmentByTag("action_sheet")?.view != null }
        val sheet = (rotated.supportFragmentManager.findFragmentByTag("action_sheet") as DialogFragment).dialog!!.window!!.decorView
        assertTrue("Share" in texts(sheet))

        // its actions are code, which a saved state does not hold
        val restored = backend.restore(rotated)
        // Built from the saved bundle alone, the sheet cannot get its actions back and closes.
        awaitUntil { restored.supportFragmentManager.findFragmentByTag("action_sheet") == null }
    }

    /**
     * Depth-first in child order, returning the first TextView whose text matches exactly, or
     * null.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aPreviewPlaysInPlaceOfTheStationWhichPlaysAgainAfter() {
        val station = TemplateAppCore.currentStation!!
        station.play()
        // awaitPlayer moves Robolectric's clock forward as well, because the player's own thread
        // waits on it.
        awaitPlayer { played == listOf(station) }

        row(tracksShown(), "Harbour Lights").findViewById<View>(R.id.trackPreview).performClick()
        awaitPlayer { played.size == 3 }
        // Expected order is the station, the preview of the now-playing track, then the station
        // again.
        assertEquals(listOf(station, TrackPreview(TracksFeedRepo.currentNowPlaying!!), station), played)
        // The preview's audio is fetched from the stub server.
        assertTrue(backend.server.requests().any { it.path == "/audio/episode.wav" })
    }
}
