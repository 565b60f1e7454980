/*
 * Drives the ad SDK integration and the Cast button against a running test backend and the app's
 * shared Player. The first test records the ad SDK's listener callbacks while an on-demand episode
 * is played, paused, resumed and stopped. Two tests feed ad macro URLs and contexts straight to
 * MacroPlaceholder with no app involved. The last test launches the home screen and registers a
 * fake Cast route provider with the MediaRouter, then follows the toolbar's media route button as
 * the route appears and goes away.
 */
package ads

import ads.integrator.PlayerListener
import android.content.Context
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import app.ads.AdSdkInitializer
import com.ad.core.macro.MacroContext
import com.google.android.gms.cast.CastMediaControlIntent
import com.obleno.common.macro.PlayerState
import com.obleno.core.macro.MacroPlaceholder
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class CastAndAdsTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own backend,
     * already started and past app startup before the test body runs.
     */
    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    /**
     * Player is a process-wide object, so it is stopped after every test; otherwise the next test
     * would begin with playback still running.
     */
    @After
    fun stop() {
        Player.stop()
        backend.stop()
    }

    private fun launchHome(): MainActivity {
        // commit() writes synchronously, so the accepted privacy policy is stored before the
        // activity starts and reads it.
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        return backend.launch(MainActivity::class.java)
    }

    @Test
    fun theAdSdkFollowsTheAppsPlayerPlayingPausedAndStopped() {
        // Records the listener callbacks in the order they arrive, so the test can check both
        // which callbacks fired and their sequence.
        val told = ArrayList<String>()
        // The `!!` throws if app startup has not set playerProxy on AdSdkInitializer.
        AdSdkInitializer.playerProxy!!.addListener(object : PlayerListener {
            override fun onPlay() { told.add("play") }
            override fun onPause() { told.add("pause") }
            override fun onResume() { told.add("resume") }
        })
        // Playback needs an item, so the test waits until the on-demand feed has loaded at least
        // one.
        awaitUntil { ODFeedRepo.getODItemsForFeature("one-ondemand").isNotEmpty() }

        val episode = listOf(ODFeedRepo.getODItemsForFeature("one-ondemand").first())
        Player.play(episode, 0)
        // The poll step is set to 1 ms for this first wait only; the later waits use awaitPlayer's
        // default step.
        awaitPlayer(step = Duration.ofMillis(1)) { "play" in told }
        Player.pause()
        awaitPlayer { "pause" in told }
        Player.play()
        awaitPlayer { "resume" in told }
        // the SDK has no stop: a stop is its pause
        Player.stop()
        // A stop is reported as a second "pause", so four entries mean all four player actions
        // have reached the SDK.
        awaitPlayer { told.size == 4 }

        assertEquals(listOf("play", "pause", "resume", "pause"), told)
        // After the stop the proxy reports not playing, which matches the final "pause".
        assertEquals(false, AdSdkInitializer.playerProxy!!.isPlaying())
    }

    @Test
    fun aVastUrlsCacheBusterAndPlayerStateAreFilledUnknownMacrosLeft() {
        // Three macros the SDK knows plus one it does not, so both filling and leaving alone are
        // tested in one URL.
        val url = "https://ads.example/vast?cb=[CACHEBUSTING]&ps=[PLAYERSTATE]&lat=[LIMITADTRACKING]&x=[NOSUCHMACRO]"
        val context = MacroContext(cacheBusting = "00001234", playerState = listOf(PlayerState.MUTED, PlayerState.FULLSCREEN))

        // The two player states are joined with a comma, which is URL-encoded as %2C.
        // LIMITADTRACKING becomes 1 without being set in the context, and the unknown macro stays
        // as written with its brackets.
        assertEquals("https://ads.example/vast?cb=00001234&ps=muted%2Cfullscreen&lat=1&x=[NOSUCHMACRO]",
            MacroPlaceholder.Companion.replaceMacros(url, context))
        // without a context: a fresh 8-digit cache buster, no player state
        assertTrue(MacroPlaceholder.Companion.replaceMacros(url, null)
            .matches(Regex("""https://ads\.example/vast\?cb=\d{8}&ps=&lat=1&x=\[NOSUCHMACRO]""")))
    }

    @Test
    fun theIdForAdvertisersIsSentOnlyWhenTrackingIsNotLimited() {
        // With only an ifa given, the result is "-2", not the ifa. The ifa itself comes back only
        // when limitAdTracking is false, and "-1" is returned when tracking is not limited but
        // there is no ifa.
        assertEquals("-2", MacroPlaceholder.IFA.contextGeneratedValue(MacroContext(ifa = "abc")))
        assertEquals("abc", MacroPlaceholder.IFA.contextGeneratedValue(MacroContext(ifa = "abc", limitAdTracking = false)))
        assertEquals("-1", MacroPlaceholder.IFA.contextGeneratedValue(MacroContext(limitAdTracking = false)))
    }

    /** A Cast device on the network, as the media router would find it. */
    private class CastDevice(context: Context) : MediaRouteProvider(context) {
        fun appear() {
            val filter = IntentFilter().apply {
                addCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            }
            // Setting the descriptor publishes the route to every MediaRouter this provider has
            // been added to.
            descriptor = MediaRouteProviderDescriptor.Builder()
                .addRoute(MediaRouteDescriptor.Builder("tv", "Living Room TV").addControlFilter(filter).build())
                .build()
        }

        fun leave() {
            // An empty descriptor withdraws the route, as if the device had left the network.
            descriptor = MediaRouteProviderDescriptor.Builder().build()
        }
    }

    @Test
    fun theCastButtonShowsNoRouteWithNoDeviceAndShowsWhileOneIsPresent() {
        val activity = launchHome()
        // The media router view model is reached through the toolbar view models kept by the
        // activity's ViewModelProvider.
        val router = ViewModelProvider(activity)[HomeToolbarViewVM::class.java].tbViewVM.mediaRouterViewModel
        val button = activity.findViewById<View>(R.id.btnMediaRoute)
        // Before any provider is added there is no Cast route, so both the LiveData and the button
        // start out hidden.
        assertEquals(false, router.mediaRouterVisible.value)
        assertEquals(View.GONE, button.visibility)

        // The provider has to be added to the MediaRouter singleton before appear(), or its route
        // would never be seen.
        val device = CastDevice(activity).also { MediaRouter.getInstance(activity).addProvider(it) }
        device.appear()
        awaitUntil { button.visibility == View.VISIBLE }
        device.leave()
        awaitUntil { button.visibility == View.GONE }
        // Once the route has gone, the view model's LiveData is back to false, as well as the
        // view.
        assertEquals(false, router.mediaRouterVisible.value)
    }
}
