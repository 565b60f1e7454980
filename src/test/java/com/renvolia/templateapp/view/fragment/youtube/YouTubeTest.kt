/*
 * Opens the videos screen from the drawer against the stub backend and checks the tabs and rows,
 * the detail pager opened from a row, and pull-to-refresh, both at first and after returning from
 * a detail. It also checks that the video player gets the video's URL and which feature visibility
 * waits for login. openVideos records consent, launches the main activity and waits for a known
 * title before each check, and the player and backend are stopped after every test.
 */
package com.renvolia.templateapp.view.fragment.youtube

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.framework.player.Player
import com.renvolia.framework.videoplayer.VideoPlayerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.video.VideoFragment
import com.renvolia.templateapp.view.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class YouTubeTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        Player.stop()
        backend.stop()
    }

    private fun openVideos(): MainActivity {
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        val entries = activity.findViewById<ViewGroup>(R.id.lytMenuItems)
        (0 until entries.childCount).map { entries.getChildAt(it) }.first { texts(it) == listOf("Videos") }.performClick()
        awaitUntil { "Live Session: Northern Lights" in screen(activity) }
        return activity
    }

    private fun screen(activity: MainActivity) = texts(activity.findViewById(R.id.lytContentFrame))

    private fun current(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame)

    private fun openSecondVideo(activity: MainActivity) {
        // Adapter position 1 is the second video, and its holder exists only once that row is laid
        // out, so the !! fails otherwise.
        activity.findViewById<RecyclerView>(R.id.rvYouTube).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Waiting for Play as well as the fragment ensures the detail page has its content, not
        // just the pager.
        awaitUntil { current(activity) is YouTubeDetailPagerFragment && "Play" in screen(activity) }
    }

    @Test
    fun theYouTubeScreenShowsItsFeedsAsTabsAndTheFeedsVideos() {
        val activity = openVideos()

        assertEquals(
            listOf("Sessions", "Interviews", "Live Session: The Harbour Band", "10 Dec 2026 12:00",
                "Live Session: Northern Lights", "3 Dec 2026 12:00"),
            screen(activity)
        )
    }

    @Test
    fun tappingTheSecondVideoOpensTheDetailPagerOnIt() {
        val activity = openVideos()
        openSecondVideo(activity)

        // The pager opens on the tapped item, position 1.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.pgrYouTubeDetail).currentItem)
        assertEquals(listOf("Play", "Live Session: Northern Lights", "3 Dec 2026 12:00", "An acoustic set."), screen(activity))
    }

    @Test
    fun pullingTheListDownLoadsTheFeedAgain() = pullingDownLoadsTheFeedAgain(openVideos())

    @Test
    fun pullingTheListDownAfterComingBackFromAVideoLoadsTheFeedAgain() {
        val activity = openVideos()
        openSecondVideo(activity)
        activity.supportFragmentManager.popBackStackImmediate()
        // Popping the detail brings the list back, and the refresh check then runs on the list as
        // shown again.
        awaitUntil { "Live Session: Northern Lights" in screen(activity) }

        pullingDownLoadsTheFeedAgain(activity)
    }

    private fun pullingDownLoadsTheFeedAgain(activity: MainActivity) {
        // A lambda, so each call recounts the server's requests for the first feed's XML.
        val loads = { backend.server.requests().count { it.path.endsWith("/one/youtube-1.xml") } }
        val before = loads()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.sTROnDemand)
        // No swipe gesture is simulated: the listener the screen set is read from the layout's
        // private field by reflection and called directly, after turning the spinner on as a swipe
        // would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        // Exactly one new feed request with the spinner off shows one reload, and that the screen
        // cleared its refreshing state.
        awaitUntil { loads() == before + 1 && !swipe.isRefreshing }
    }

    @Test
    fun theVideoScreenStartsThePlayerWithTheVideosUrl() {
        val activity = openVideos()
        openSecondVideo(activity)
        activity.findViewById<View>(R.id.btnYouTubeDetailPlay).performClick()
        awaitUntil { current(activity) is VideoFragment }

        val player = activity.findViewById<VideoPlayerView>(R.id.videoView).controller!!.player
        // The detail's play button handed the player the video's URL and asked it to start at
        // once.
        assertEquals(backend.server.baseUrl() + "/audio/episode.wav", player.currentMediaItem?.localConfiguration?.uri.toString())
        assertTrue(player.playWhenReady)
    }

    @Test
    fun onlyALockedFeatureWaitsForLoginAndOnlyWhileLoggedOut() {
        val locked = Startup.Station.Feature(loginFeatureVisibility = Startup.LoginFeatureVisibility.LOCKED)
        // With false the locked feature locks, and with true it does not; the default and
        // WHEN_LOGGED_IN visibilities do not lock even with false.
        assertTrue(locked.shouldLockForLoginState(false))
        assertFalse(locked.shouldLockForLoginState(true))
        assertFalse(Startup.Station.Feature().shouldLockForLoginState(false))
        assertFalse(Startup.Station.Feature(loginFeatureVisibility = Startup.LoginFeatureVisibility.WHEN_LOGGED_IN).shouldLockForLoginState(false))
    }
}
