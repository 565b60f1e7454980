/*
 * Covers settings, sign-in and the alarm against the stub backend. Consent is written into the
 * preferences during setup, so every launched home stays in front. Settings are reached by
 * clicking the drawer's settings button and waiting for SettingsFragment. The alarm screen is
 * reached by launching the intent that the home's alarm button starts. Alarm state is checked both
 * through AlarmStore and through the shadow AlarmManager, and the firing test advances the main
 * looper to the alarm's trigger time.
 */
package com.renvolia.templateapp.view.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import android.app.AlarmManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TimePicker
import com.renvolia.framework.base.player.AIMPlayerEvent.PlaybackState
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.view.activity.alarmsettings.AlarmSettingsActivity
import com.renvolia.templateapp.view.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragment
import com.renvolia.templateapp.view.fragment.settings.SettingsFragment
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import store.AlarmStore
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class SettingsLoginAlarmTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
        // The flag is written after startup and before any launch, so none of these tests meets
        // the privacy policy screen.
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", true).commit()
    }

    @After
    fun stop() {
        Player.stop()
        backend.stop()
    }

    /**
     * The optional intent lets a test relaunch the home from the intent a previous home started,
     * then open settings on that new home.
     */
    private fun openSettings(intent: Intent? = null): MainActivity = backend.launch(MainActivity::class.java, intent).also { home ->
        home.findViewById<View>(R.id.btnSettings).performClick()
        awaitUntil { home.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is SettingsFragment }
    }

    private fun openAlarm(): AlarmSettingsActivity {
        val home = backend.launch(MainActivity::class.java)
        home.findViewById<View>(R.id.btnAlarm).performClick()
        return backend.launch(AlarmSettingsActivity::class.java, shadowOf(home).nextStartedActivity).also { awaitUntil { true } }
    }

    @Test
    fun theHqStreamSwitchIsKeptAcrossARestart() {
        // The switch is off on a fresh install. The click stores the setting, and a second home
        // launch reads it back as checked.
        val hq = openSettings().findViewById<Switch>(R.id.switchHQStream)
        assertFalse(hq.isChecked)
        hq.performClick()

        assertTrue(openSettings().findViewById<Switch>(R.id.switchHQStream).isChecked)
    }

    @Test
    fun signingInShowsTheLoginOnlyStationInTheDrawerAndSigningOutHidesItAgain() {
        val home = openSettings()
        assertEquals(listOf("Radio Two"), texts(home.findViewById(R.id.rvStations)))
        // Signing in restarts the home, so the next started intent is launched to see the
        // signed-in state.
        home.findViewById<View>(R.id.btnLoginLogout).performClick()

        // signed in, the home starts again
        val signedIn = openSettings(shadowOf(home).nextStartedActivity)
        // Once signed in, the login-only station joins the tiles. The drawer gains the members
        // entry only after its data has loaded, which is why the test waits for it.
        assertEquals(listOf("Radio Two", "Radio Three"), texts(signedIn.findViewById(R.id.rvStations)))
        awaitUntil { "Members" in texts(signedIn.findViewById(R.id.lytMenuItems)) }
        assertEquals("Log out", signedIn.findViewById<TextView>(R.id.btnLoginLogout).text.toString())
        signedIn.findViewById<View>(R.id.btnLoginLogout).performClick()

        val signedOut = backend.launch(MainActivity::class.java, shadowOf(signedIn).nextStartedActivity)
        assertEquals(listOf("Radio Two"), texts(signedOut.findViewById(R.id.rvStations)))
        assertFalse("Members" in texts(signedOut.findViewById(R.id.lytMenuItems)))
    }

    @Test
    fun anAlarmSetAMinuteAheadFiresAndPlaysItsStation() {
        // With auto-schedule on, the shadow alarm manager fires an alarm's intent by itself once
        // the looper clock reaches the trigger time.
        ShadowAlarmManager.setAutoSchedule(true)
        val screen = openAlarm()
        // The time picker holds only hour and minute, so setting it to the current time plus one
        // minute puts the alarm somewhere between zero and sixty seconds ahead. For example, at
        // 10:15:40 the picker is set to 10:16, which is twenty seconds away.
        val inAMinute = Calendar.getInstance().apply { add(Calendar.MINUTE, 1) }
        screen.findViewById<TimePicker>(R.id.timePicker).apply {
            hour = inAMinute.get(Calendar.HOUR_OF_DAY)
            minute = inAMinute.get(Calendar.MINUTE)
        }
        val stations = screen.findViewById<RadioGroup>(R.id.rgAlarmStations)
        // logged out: the login-only station is not offered
        assertEquals(listOf("Radio One", "Radio Two"), (0 until stations.childCount).map { (stations.getChildAt(it) as RadioButton).text })
        (0 until stations.childCount).map { stations.getChildAt(it) as RadioButton }.first { it.text == "Radio Two" }.performClick()
        // Switching the alarm on enables the stored alarm but plays nothing yet, as the next two
        // checks show.
        screen.findViewById<Switch>(R.id.switchAlarm).performClick()
        assertTrue(AlarmStore.alarm.isEnabled)
        assertEquals(PlaybackState.STOPPED, Player.playbackState)

        // the device's clock moves on to the alarm (at most a minute ahead)
        val alarmManager = backend.context.getSystemService(AlarmManager::class.java)
        // The trigger time is compared against SystemClock.elapsedRealtime(), so the difference
        // between them is exactly how far the looper has to idle.
        val at = shadowOf(alarmManager).peekNextScheduledAlarm()!!.triggerAtTime
        assertTrue(at - SystemClock.elapsedRealtime() <= 60_000)
        // Idling the main looper for that gap moves Robolectric's clock to the trigger time, and
        // the auto-scheduled alarm fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at - SystemClock.elapsedRealtime()))
        // a live stream arriving at its pace goes between buffering and playing
        awaitPlayer { Player.playbackState == PlaybackState.PLAYING || Player.playbackState == PlaybackState.BUFFERING }
        assertEquals("Radio Two", Player.currentService?.title)
    }

    @Test
    fun clearingAllTheAlarmsDaysTurnsItOff() {
        val screen = openAlarm()
        screen.findViewById<Switch>(R.id.switchAlarm).performClick()
        // Enabling the alarm sets it for all seven days by default.
        assertEquals((1..7).toSet(), AlarmStore.alarm.days)
        screen.findViewById<View>(R.id.txtAlarmDays).performClick()
        awaitUntil { screen.supportFragmentManager.findFragmentById(R.id.lytAlarmContent) is AlarmSettingsDaysFragment }

        // The day checkboxes are looked up by the generated names chkDay1 to chkDay7.
        val days = (1..7).map { screen.findViewById<CheckBox>(screen.resources.getIdentifier("chkDay$it", "id", screen.packageName)) }
        // Each click unchecks one day. Once no day is left, the alarm is disabled and its
        // scheduled alarm is removed.
        days.forEach { it.performClick() }

        assertFalse(AlarmStore.alarm.isEnabled)
        assertTrue(shadowOf(screen.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms.isEmpty())
        screen.onBackPressedDispatcher.onBackPressed()
        // Back returns to the main alarm page, whose switch reflects the stored state and so shows
        // off. The ?. lets the wait keep going while the switch is not yet in the layout.
        awaitUntil { screen.findViewById<Switch>(R.id.switchAlarm)?.isChecked == false }
    }
}
