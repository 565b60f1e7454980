/*
 * Tests the car media-browsing path under Robolectric. A stub backend starts the app, and the car
 * service is built so a MediaBrowserCompat can bind to it, with the service's binder registered
 * with the shadow application. Each test then subscribes to media ids and reads back the children
 * the service loads. Field initialisers run in declaration order, so the backend is up before the
 * service is created and before the browser connects. After each test, the browser, player,
 * service and backend are torn down in that order.
 */
package com.renvolia.templateapp.service

import android.content.ComponentName
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.renvolia.framework.player.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil

/** The car's side: a media browser (as the head unit's) connected to the app's car service. */
@RunWith(RobolectricTestRunner::class)
class AndroidAutoTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    /**
     * The service is built through Robolectric's service controller, so onCreate has run before
     * its binder is asked for below.
     */
    private val service = Robolectric.buildService(TAAndroidAutoService::class.java).create()

    private val browser: MediaBrowserCompat = run {
        val component = ComponentName(backend.context, TAAndroidAutoService::class.java)
        // Robolectric does not resolve bindService to a real service by itself. This line
        // registers the binder that the service returns for the media browser service interface
        // against the very component the browser binds to.
        shadowOf(backend.context as android.app.Application).setComponentNameAndServiceForBindService(
            component, service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        MediaBrowserCompat(backend.context, component, MediaBrowserCompat.ConnectionCallback(), null).apply {
            connect()
            // This blocks until the connection has completed, because root and sessionToken can
            // only be read once the browser is connected.
            awaitUntil { isConnected }
        }
    }

    @After
    fun stop() {
        browser.disconnect()
        Player.stop()
        service.destroy()
        backend.stop()
    }

    /**
     * Subscribes to parentId, waits for the first onChildrenLoaded and then unsubscribes, so a
     * later call for the same id triggers a fresh load. Whatever the first load delivered is
     * returned, and an empty list is returned as is.
     */
    private fun children(parentId: String): List<MediaBrowserCompat.MediaItem> {
        var items: List<MediaBrowserCompat.MediaItem>? = null
        browser.subscribe(parentId, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                items = children
            }
        })
        awaitUntil { items != null }
        browser.unsubscribe(parentId)
        return items!!
    }

    private fun titles(items: List<MediaBrowserCompat.MediaItem>) = items.map { it.description.title.toString() }

    @Test
    fun theCarBrowsesTheStationsAndPlaysOne() {
        // The root holds the two top-level folders, whose media ids serve as parents in the calls
        // below.
        assertEquals(listOf("Stations", "On Demand"), titles(children(browser.root)))
        val stations = children("MEDIA_ID_STATIONS")
        assertEquals(listOf("Radio One", "Radio Two", "Radio Three"), titles(stations))

        // The controller is bound to the session token the browser received, so its playbackState
        // follows the service's media session.
        val controller = MediaControllerCompat(backend.context, browser.sessionToken)
        // Robolectric's media sessions carry no transport control from a controller to the session:
        // the service is handed the car's "play from media id" as its session callback hands it on
        service.get().playFromMediaId(stations[1].mediaId, null)

        // The test waits until the session reports STATE_PLAYING, so the check on the player's
        // current service runs only after playback has begun.
        awaitPlayer { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals("Radio Two", Player.currentService?.title)
    }

    @Test
    fun theCarBrowsesAStationsPodcastEpisodes() {
        val stations = children("MEDIA_ID_ON_DEMAND")
        assertEquals("Radio One", titles(stations)[0])
        val podcasts = children(stations[0].mediaId!!)
        assertEquals("Breakfast Show", titles(podcasts)[0])
        // the channel's episodes are there once its feed has loaded
        var episodes = emptyList<String>()
        // Each retry subscribes anew through children, so an empty result from before the feed has
        // loaded is replaced once the episodes arrive.
        awaitUntil { episodes = titles(children(podcasts[0].mediaId!!)); episodes.isNotEmpty() }
        assertEquals(listOf("Breakfast Show: Monday", "Breakfast Show: Friday"), episodes)
    }
}
