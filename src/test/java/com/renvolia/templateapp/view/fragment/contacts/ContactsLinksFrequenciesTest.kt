/*
 * Checks the contacts, web links, other apps and frequencies pages. Each page is reached from a
 * drawer entry, and the main looper is idled so the page's fragment is in place. Results are read
 * from what the pages hand to Android: the intent the shadow activity records as started, the URL
 * the shadow WebView last loaded, or calls made on a mocked GoogleMap. For the map, the test
 * invokes the fragment's ready callback itself. Mockito's static mocking of CameraUpdateFactory
 * shows where the camera was centred.
 */
package com.renvolia.templateapp.view.fragment.contacts

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.utils.PageIndexer
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.frequencies.FrequenciesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.times
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class ContactsLinksFrequenciesTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        Player.stop()
        backend.stop()
    }

    /** The home with consent given, after choosing the drawer entry [name]. */
    private fun open(name: String): MainActivity {
        // Consent is written before launching so the home stays in front. The flag remains set for
        // any later launch in the same test.
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        val entries = activity.findViewById<ViewGroup>(R.id.lytMenuItems)
        (0 until entries.childCount).map { entries.getChildAt(it) as TextView }.first { it.text == name }.performClick()
        // Running the queued main-looper work lets the drawer's fragment transaction finish before
        // the caller looks up the page's views.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Finds the direct child whose texts contain the label. first throws when no child does.
     */
    private fun ViewGroup.child(text: String) = (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }

    @Test
    fun callingTheStationStartsADialIntentWithItsNumber() {
        val activity = open("Contact Us")
        val rows = activity.findViewById<ViewGroup>(R.id.lytContacts)
        assertEquals("Contact Us", activity.findViewById<TextView>(R.id.txtToolbarTitle).text)
        assertEquals(listOf("Call us", "Text us", "Email us", "WhatsApp", "Record a message"), texts(rows))

        rows.child("Call us").performClick()

        // Tapping call hands over an ACTION_DIAL intent with a tel: URI. This opens the dialler
        // with the number filled in, rather than placing the call.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+44 20 7946 0001", dial.data.toString())
    }

    @Test
    fun aWebLinkOpensTheWebViewWithItsUrl() {
        val activity = open("Website")
        // The link list fills in after its data loads, so the test waits for both rows.
        awaitUntil { activity.findViewById<RecyclerView>(R.id.rvWebLinks)?.childCount == 2 }
        val links = activity.findViewById<RecyclerView>(R.id.rvWebLinks)
        assertEquals(listOf("About us", "Terms"), texts(links))

        links.child("Terms").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // The stub backend serves the data's localhost:8480 urls on its own port.
        val loaded = android.net.Uri.parse(shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("/terms.html", loaded.path)
    }

    @Test
    fun otherAppsListsTheConfigsAppsAndATapOpensItsStorePage() {
        val activity = open("Contact Us")
        // The page is opened straight through showPage, with all its remaining arguments null.
        activity.showPage(PageIndexer.Page.OTHER_APPS, null, null, null, null, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val apps = activity.findViewById<RecyclerView>(R.id.rvOtherApps)
        assertEquals(listOf("Radio Two"), texts(apps))

        apps.child("Radio Two").performClick()

        // A tap opens the app's store page as an ACTION_VIEW intent.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=example.radiotwo", store.data.toString())
    }

    @Test
    fun aRecordedMessageIsSentByEmailToTheStationsAddressesFromTheToolbar() {
        // The recording permission is granted before the page opens, so no permission request
        // comes between the clicks below.
        shadowOf(backend.context as android.app.Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open("Contact Us")
        activity.findViewById<ViewGroup>(R.id.lytContacts).child("Record a message").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.findViewById<android.widget.Button>(R.id.btnRecord).performClick()
        assertEquals("Send a message", activity.findViewById<TextView>(R.id.txtToolbarTitle).text)
        // The send button has to be visible once recording has started; tapping it builds the
        // email.
        activity.findViewById<TextView>(R.id.btnSendRecording).apply { assertEquals(android.view.View.VISIBLE, visibility) }.performClick()

        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, email.action)
        // The recipients are compared in order, and the recording goes along as the stream extra.
        assertEquals(listOf("studio@radioone.example", "messages@radioone.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(true, email.hasExtra(Intent.EXTRA_STREAM))
    }

    /** The frequencies screen with its map ready (a stand-in for Google's renderer); [locate] runs as it asks for the location. */
    private fun frequencies(locate: (MainActivity) -> Unit): GoogleMap {
        val activity = open("Frequencies")
        // The fragment is read from the content frame, which open has left showing the frequencies
        // page.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) as FrequenciesFragment
        val map = mock(GoogleMap::class.java)
        // Calling the stored ready callback with the mock starts the page's map set-up, including
        // its request for the location.
        screen.mapView.mapReadyCallback!!.onMapReady(map)
        // locate runs after the map is ready and before the looper idles, so any permission answer
        // is already in place when the queued work runs.
        locate(activity)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return map
    }

    @Test
    fun withLocationRefusedTheMapGetsTheMarkersAndTheFallbackLocation() {
        mockStatic(CameraUpdateFactory::class.java).use { camera ->
            val map = frequencies { activity ->
                val asked = shadowOf(activity).lastRequestedPermission
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            }

            // Markers are still added, three of them, even without a location.
            verify(map, times(3)).addMarker(any(MarkerOptions::class.java))
            // With the location refused, the camera is centred on the fixed fallback point at zoom
            // 6.
            camera.verify { CameraUpdateFactory.newLatLngZoom(LatLng(51.5072, -0.1276), 6f) }
        }
    }

    @Test
    fun withALocationSetTheMapIsCentredThere() {
        // With fine location granted, the page uses the last known GPS fix instead of asking for
        // permission.
        shadowOf(backend.context as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val service = backend.context.getSystemService(android.location.LocationManager::class.java)
        shadowOf(service).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, Location("gps").apply {
            latitude = 55.9533
            longitude = -3.1883
            time = 1
        })
        mockStatic(CameraUpdateFactory::class.java).use { camera ->
            frequencies { }

            // The camera is centred on the last known fix instead of the fallback point, at the
            // same zoom.
            camera.verify { CameraUpdateFactory.newLatLngZoom(LatLng(55.9533, -3.1883), 6f) }
        }
    }
}
