/*
 * Drives the app's global Player through real UI and services against a test backend that serves
 * the station's playlist and stream. A listener registered at construction records every PLAYBACK
 * state in order, and most waits poll that list or Player.playbackState. The tests cover the
 * playbar play/stop button, replaying a station after all its sources failed, the playback
 * notification and its Stop action, the wake lock, and the sleep timer run on Robolectric's
 * virtual main looper clock. Teardown undoes the shared state (listener, sleep timer, player,
 * backend) so tests stay independent.
 */
package com.renvolia.framework.player

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import com.renvolia.framework.utils.player.sleeptimer.SleepTimer
import com.renvolia.templateapp.databinding.FragmentSleepTimerBinding
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.fragment.sleeptimer.SleepTimerFragment
import com.renvolia.templateapp.R
import com.renvolia.templateapp.utils.HomePageIndexer
import com.renvolia.templateapp.view.activity.MainActivity
import java.time.Duration
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import com.renvolia.framework.base.player.AIMPlayerEvent
import playback.PlayerEventListener
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.databinding.ViewPlaybarBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    /**
     * Each test instance starts its own backend and waits for startup, so the stations are known
     * before the test body runs.
     */
    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    /** The playback states the player has told, in order. */
    private val states = ArrayList<PlaybackState>()
    /**
     * Registered with the Player singleton when the instance is built, so it sees every state from
     * the test's first action onward.
     */
    private val recorder = object : PlayerEventListener {
        override fun playerEventReceived(evt: AIMPlayerEvent) {
            if (evt.event == AIMPlayerEvent.PlayerEvent.PLAYBACK) states.add(evt.playbackState)
        }
    }.also { Player.addPlayerEventListener(it) }

    @After
    fun stop() {
        // The recorder is removed first because Player outlives the test instance and would
        // otherwise go on calling it.
        Player.removePlayerEventListener(recorder)
        SleepTimer.stop()
        Player.stop()
        backend.stop()
    }

    /** The live stream plays as it arrives, so the player goes between playing and buffering. */
    private fun isPlaying() = Player.playbackState == PlaybackState.PLAYING || Player.playbackState == PlaybackState.BUFFERING

    @Test
    fun thePlaybarPlaysTheStationsStreamThroughItsPlaylistThenStops() {
        val activity = backend.launch(MainActivity::class.java)
        // The playbar is included as the first child of lytPlaybar, and DataBindingUtil recovers
        // its binding from that view.
        val binding = DataBindingUtil.getBinding<ViewPlaybarBinding>(activity.findViewById<ViewGroup>(R.id.lytPlaybar).getChildAt(0))!!
        val vm = binding.viewModel!!
        assertEquals("Radio One", binding.txtTitle.text.toString())

        binding.btnPlay.performClick()
        awaitPlayer { PlaybackState.PLAYING in states }

        // The station's stream is an .m3u playlist, and the player then fetches the audio it
        // lists.
        assertTrue(backend.server.requests().any { it.path == "/one/stream.m3u" })
        assertTrue(backend.server.requests().any { it.path == "/live/one.wav" })
        // Playing from the playbar makes the current station the Player's current service.
        assertEquals(TemplateAppCore.currentStation, Player.currentService)
        // The button's content description changes to "Stop" while playing, and back to "Play"
        // once playback has stopped.
        awaitPlayer { binding.btnPlay.contentDescription == "Stop" }

        binding.btnPlay.performClick()
        // The playbar's view model state is awaited before the button text, so the test shows the
        // state reached the view model and not just the player.
        awaitPlayer { vm.playbarVM.playableItemVM.playerState.value == PlaybackState.STOPPED }
        awaitPlayer { binding.btnPlay.contentDescription == "Play" }
    }

    private fun playStation() {
        // Plays the current station directly, without the UI, and waits until the recorder has
        // seen PLAYING.
        TemplateAppCore.currentStation!!.play()
        awaitPlayer { PlaybackState.PLAYING in states }
    }

    @Test
    fun aStationWhoseSourcesAllFailedPlaysWhenAskedAgain() {
        val station = TemplateAppCore.currentStation!!
        // With every request failing, each source of the station fails, and the station ends up
        // failed and stopped.
        backend.server.failWith(500)
        station.play()
        awaitPlayer { station.hasFailed() && Player.playbackState == PlaybackState.STOPPED }

        // failWith(0) turns the failures off again, and the same station then plays, so a failed
        // station can still be retried.
        backend.server.failWith(0)
        playStation()
    }

    @Test
    fun theNotificationShowsTheStationAndItsButtonsDriveThePlayer() {
        playStation()
        // Starting playback starts PlayerService; its intent is taken and started again below by
        // hand.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PlayerService::class.java.name, started.component?.className)
        // The service is created and given a start command with the same intent, so it posts its
        // notification.
        val service = Robolectric.buildService(PlayerService::class.java, started).create().startCommand(0, 1).get()

        val notification = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Radio One", notification.extras.getString(Notification.EXTRA_TITLE))
        // While playing, the notification's only action is Stop.
        assertEquals(listOf("Stop"), notification.actions.map { it.title.toString() })

        // The Stop action's saved intent is sent to the running service, which stops playback and
        // removes the notification.
        val stop = shadowOf(notification.actions.single().actionIntent).savedIntent
        service.onStartCommand(stop, 0, 2)
        awaitPlayer { Player.playbackState == PlaybackState.STOPPED }
        assertEquals(emptyList<Notification>(), shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications)
    }

    @Test
    fun theLocksAreHeldWhilePlayingAndReleasedAfter() {
        playStation()
        // Playing takes a wake lock, and stopping the player must release that same lock.
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(wakeLock.isHeld)

        Player.stop()

        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun theSleepTimerStopsPlaybackWhenItsTimeRunsOut() {
        val activity = backend.launch(MainActivity::class.java)
        HomePageIndexer.showPageFor(PageIndexer.Page.SLEEP_TIMER)
        awaitUntil { activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is SleepTimerFragment }
        // The fragment is found only once it is in lytContentFrame, and the binding is taken from
        // its existing view, not inflated again.
        val binding = FragmentSleepTimerBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame)!!.requireView())
        // The first duration option is 15 minutes, so choosing it sets a 15-minute timer.
        assertEquals("15 minutes", binding.durations.first().text.toString())
        playStation()

        binding.durations.first().performClick()
        awaitUntil { binding.btnOff.visibility == View.VISIBLE }
        // After 14 of the 15 virtual minutes playback must still be running; one more minute lets
        // the timer expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14))
        assertTrue(isPlaying())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))

        awaitPlayer { Player.playbackState == PlaybackState.STOPPED }
        // When the timer has stopped playback, it is no longer active.
        assertFalse(SleepTimer.isActive)
    }
}
