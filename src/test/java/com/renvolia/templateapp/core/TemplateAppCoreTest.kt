/*
 * Tests TemplateAppCore: loading stations, features, style and strings from a test backend,
 * falling back to the bundled config when the backend is down, switching station, and filling URL
 * tokens. The backend is created but not started, so each test chooses when to start the app and
 * whether to make the server fail first.
 */
package com.renvolia.templateapp.core

import android.net.Uri
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class TemplateAppCoreTest {

    /**
     * Construction does not start the app, so a test can set server failures before startApp().
     */
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    /**
     * Gives the host of the current station's first RSS feed URL, or null when there is no RSS
     * feature.
     */
    private fun newsUrlHost() = TemplateAppCore.getCurrentStationFeaturesByType(FeatureType.RSS)
        .firstOrNull()?.feeds?.first()?.url?.let { Uri.parse(it).host }

    @Test
    fun startedAgainstTheBackendItAnswersStationsFeaturesStyleAndStrings() {
        backend.startApp()
        backend.awaitStartup()
        // Strings come from a separate languages feed that loads after startup, so they are
        // awaited on their own.
        awaitUntil { LanguagesFeedRepo.languages != null }

        assertEquals(listOf("Radio One", "Radio Two", "Radio Three"), TemplateAppCore.stations.map { it.name })
        assertEquals("Radio One", TemplateAppCore.currentStation?.name)
        assertEquals(listOf("News"), TemplateAppCore.getCurrentStationFeaturesByType(FeatureType.RSS).map { it.title })
        assertEquals("#C62828", TemplateAppCore.currentStationStyle.primaryColor)
        assertEquals("Cancel", LanguagesFeedRepo.getStrings().cancel)
    }

    @Test
    fun withTheBackendDownItStartsFromTheBundledConfig() {
        // Set before the app starts, so the startup config fetch itself fails.
        backend.server.failWith(503)
        backend.startApp()
        // both loads (the bundled copy, then the failed fetch) may end before the main thread runs again
        Thread.sleep(1000)
        // The news host is localhost once the bundled config has loaded, and the startup.json
        // request shows the network fetch was also made.
        awaitUntil(30) { newsUrlHost() == "localhost" && backend.server.requests().any { it.path == "/startup.json" } }
        Thread.sleep(200)
        awaitUntil { true }

        // The bundled config holds two stations, unlike the three served by the backend.
        assertEquals(2, TemplateAppCore.stations.size)
        assertEquals("localhost", newsUrlHost())
    }

    @Test
    fun switchingStationChangesTheCurrentStationAndItsFeatures() {
        backend.startApp()
        backend.awaitStartup()
        var switchedTo: String? = null

        // The assertion right after the call shows the callback has already run by the time
        // switchStationTo returns.
        TemplateAppCore.switchStationTo("two") { switchedTo = it?.name }

        assertEquals("Radio Two", switchedTo)
        assertEquals("two", TemplateAppCore.currentStation?.stationId)
        assertEquals(listOf("two-news"), TemplateAppCore.getCurrentStationFeaturesByType(FeatureType.RSS).map { it.id })
        assertEquals("DARK", TemplateAppCore.currentStationStyle.type.name)
        // An unknown station id gives null to the callback and leaves station "two" current.
        TemplateAppCore.switchStationTo("nowhere") { switchedTo = it?.name }
        assertEquals(null, switchedTo)
        assertEquals("two", TemplateAppCore.stationId)
    }

    @Test
    fun urlParamsFillTheUrlTokens() {
        backend.startApp()
        TemplateAppCore.loggedInUserId = "user-7"

        // applyDynamicParameters fills the tokens it knows and leaves the rest.
        val url = "http://x/?p=#PLATFORM#&u=#USERID#&t=#UNIXTIMESTAMP#&lat=#LAT#&area=#AREANAME#".applyDynamicParameters()

        assertFalse(url.contains("#PLATFORM#") || url.contains("#UNIXTIMESTAMP#"))
        // PLATFORM becomes "android" and USERID the logged-in user; the timestamp is filled but
        // not checked.
        assertTrue(url.startsWith("http://x/?p=android&u=user-7&t="))
        // With no location LAT becomes 0.0, and AREANAME is left as it is.
        assertTrue(url.endsWith("&lat=0.0&area=#AREANAME#"))
    }
}
