/*
 * Robolectric tests that drive the stations page and the first-start onboarding against a stub
 * backend. Each test starts the app afresh, launches activities through Backend, and clicks rows
 * by their shown text. A test then waits on the main looper until TemplateAppCore's current
 * station or area, or the fragment in the content frame, reaches the expected state. Started
 * activities are read back from the shadow of the activity that started them.
 */
package com.renvolia.templateapp.view.activity.onboarding

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.consent.view.activity.privacypolicy.PrivacyPolicyActivity
import com.renvolia.templateapp.consent.view.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragment
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.ninessologin.NineSSOLogin
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.utils.HomePageIndexer
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.fragment.sleeptimer.SleepTimerFragment
import com.renvolia.templateapp.view.fragment.stations.StationsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class StationsAndOnboardingTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server and a freshly
     * started app whose startup document came from it.
     */
    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        // Player is reached statically and outlives the test, so its playback is stopped before
        // the backend shuts down.
        Player.stop()
        backend.stop()
    }

    /**
     * commit writes synchronously, so MainActivity sees the flag when launched. Tests that skip
     * this, like the consent-screen one, have MainActivity start the privacy policy activity
     * instead.
     */
    private fun acceptConsent() = backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
        .putBoolean("privacy_policy_accepted", true).commit()

    /** Taps the row of the list in [screen] that shows [text]. */
    private fun pick(screen: View, list: Int, text: String) {
        // The list fills after the adapter binds, so rows may be absent at first. first throws if
        // no visible row shows the text.
        val rows = screen.findViewById<RecyclerView>(list)
        awaitUntil { rows.childCount > 0 }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in texts(it) }.performClick()
    }

    /** Opens the stations page from [home]'s drawer and returns its view. */
    private fun openStations(home: MainActivity): View {
        home.findViewById<View>(R.id.txtOtherStations).performClick()
        // The fragment is added by a transaction that runs on the looper, so its view appears only
        // after awaitUntil has idled it.
        awaitUntil { home.supportFragmentManager.findFragmentById(R.id.lytContentFrame)?.view != null }
        return home.supportFragmentManager.findFragmentById(R.id.lytContentFrame)!!.requireView()
    }

    @Test
    fun pickingTheSecondStationOnTheStationsScreenMakesItCurrent() {
        acceptConsent()
        val home = backend.launch(MainActivity::class.java)
        val page = openStations(home)
        // Before sign-in the stations page lists only Radio Two; the sign-in test expects Radio
        // Three to join it.
        assertEquals(listOf("Radio Two"), texts(page))

        pick(page, R.id.rvStations, "Radio Two")

        awaitUntil { TemplateAppCore.currentStation?.stationId == "two" }
        // Picking a station restarts MainActivity; the station change itself is seen through
        // TemplateAppCore.
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun theStationsScreenComingBackFromAnotherPageStillSwitchesStation() {
        acceptConsent()
        val home = backend.launch(MainActivity::class.java)
        home.findViewById<View>(R.id.txtOtherStations).performClick()
        awaitUntil { home.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is StationsFragment }
        // Navigates away from the stations page so that its fragment goes onto the back stack.
        HomePageIndexer.showPageFor(PageIndexer.Page.SLEEP_TIMER)
        awaitUntil { home.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is SleepTimerFragment }

        // Popping the back stack recreates the stations fragment's view, so the picked row comes
        // from a rebound list rather than the first one.
        home.supportFragmentManager.popBackStackImmediate()
        val page = home.supportFragmentManager.findFragmentById(R.id.lytContentFrame)!!.requireView()
        pick(page, R.id.rvStations, "Radio Two")

        awaitUntil { TemplateAppCore.currentStation?.stationId == "two" }
    }

    @Test
    fun signingInWhileTheStationsScreenShowsAddsTheLoginOnlyStation() {
        acceptConsent()
        val home = backend.launch(MainActivity::class.java)
        val page = openStations(home)

        // The login-only station has to reach a page already on screen, through the list's
        // LiveData, without reopening it.
        NineSSOLogin.startLoginProcess(home)

        awaitUntil { texts(page) == listOf("Radio Two", "Radio Three") }
    }

    @Test
    fun theConsentScreenRestoredFromItsSavedStateStillDeclines() {
        val home = backend.launch(MainActivity::class.java)
        // MainActivity started the consent activity because consent was not accepted; recreate
        // passes it through its saved state before the decline.
        val controller = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, shadowOf(home).nextStartedActivity).setup().recreate()
        val consent = controller.get()

        consent.findViewById<View>(R.id.btnDecline).performClick()

        awaitUntil { consent.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is PrivacyPolicyUninstallFragment }
        // This controller was not built through Backend, so Backend.stop does not end it and it is
        // ended here.
        controller.pause().stop().destroy()
    }

    /** At first start, consent goes on to the next onboarding page; it is launched and returned. */
    private fun afterConsent(): AppCompatActivity {
        val home = backend.launch(MainActivity::class.java)
        val consent = backend.launch(PrivacyPolicyActivity::class.java, shadowOf(home).nextStartedActivity)
        consent.findViewById<View>(R.id.btnAccept).performClick()
        val next = shadowOf(consent).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return backend.launch(Class.forName(next.component!!.className) as Class<AppCompatActivity>, next)
    }

    @Test
    fun atFirstStartPickingAnAreaReloadsTheFeedsForItThenTheCategoriesFollow() {
        val areas = afterConsent()
        assertTrue(areas is AreasActivity)

        pick(areas.window.decorView, R.id.rvAreas, "South")

        // The schedule feed is requested again with the picked area as its query before the area
        // page finishes.
        awaitUntil { backend.server.requests().any { it.path.endsWith("schedule.json") && it.query == "area=south" } }
        assertEquals("south", TemplateAppCore.currentArea?.value)
        assertTrue(areas.isFinishing)
        assertEquals(CategoriesActivity::class.java.name, shadowOf(areas).nextStartedActivity.component?.className)
    }

    @Test
    fun anAreaAlreadyChosenIsNotAskedAgainAndCategoriesAreKept() {
        // Presetting the first configured area makes onboarding skip the area page and go straight
        // to categories.
        TemplateAppCore.setArea(TemplateAppCore.areaConfig!!.areas!![0])
        val categories = afterConsent()
        assertTrue(categories is CategoriesActivity)
        pick(categories.window.decorView, R.id.rvCategories, "Competitions")
        categories.findViewById<View>(R.id.btnContinue).performClick()
        assertEquals(DefaultStationSelectionActivity::class.java.name, shadowOf(categories).nextStartedActivity.component?.className)

        // A second CategoriesActivity shows what was stored: both of its two rows are expected
        // checked.
        val again = backend.launch(CategoriesActivity::class.java)
        val checked = again.findViewById<RecyclerView>(R.id.rvCategories).let { rows ->
            awaitUntil { rows.childCount == 2 }
            (0 until 2).map { (rows.getChildAt(it).findViewById<android.widget.CheckBox>(R.id.chkCategory)).isChecked }
        }
        assertEquals(listOf(true, true), checked)
    }

    @Test
    fun theChosenDefaultStationIsTheCurrentOneAfterARestart() {
        acceptConsent()
        // An empty Intent starts the page outside onboarding.
        val screen = backend.launch(DefaultStationSelectionActivity::class.java, Intent())
        pick(screen.window.decorView, R.id.rvStations, "Radio Two")
        assertTrue(screen.isFinishing)
        // Picking a default station leaves the current station unchanged; it takes effect only at
        // the next start.
        assertEquals("one", TemplateAppCore.currentStation?.stationId)

        // Runs the initializers again with the stored choice, as a new process would.
        backend.startApp()

        awaitUntil { TemplateAppCore.currentStation?.stationId == "two" }
    }
}
