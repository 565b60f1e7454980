/*
 * Tests the podcasts screens on the stub backend. The drawer's Podcasts entry lists channels, and
 * a channel lists its episodes. An episode plays, downloads to a file with a notification, shows
 * on the downloads page, reports a failed download and can be found by search. Views are found by
 * their exact text through a depth-first walk, so tests tap labels the way a user does. A download
 * click only asks for DownloadService to start, so the test builds and starts that service itself
 * from the intent Robolectric recorded. Teardown removes the download folder between stopping the
 * player and the backend.
 */
package com.renvolia.templateapp.view.fragment.ondemand

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.renvolia.framework.download.DownloadService
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.ondemand.episodes.OnDemandDownloadsFragment
import com.renvolia.templateapp.view.fragment.ondemand.ondemandsearchresult.OnDemandSearchResultFragment
import download.DownloadManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import playback.LocalSource
import testsupport.Backend
import testsupport.awaitPlayer
import testsupport.awaitUntil
import testsupport.texts
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnDemandTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        Player.stop()
        // The folder is removed so a file from one test never counts in another. The safe call
        // skips this when there is no folder.
        DownloadManager.downloadsDir()?.deleteRecursively()
        backend.stop()
    }

    /** From the start: the drawer's Podcasts, then the Breakfast Show channel. */
    private fun openBreakfastShow(): MainActivity {
        val activity = openPodcasts()
        // Clicks the channel by its title in the content frame, then waits until its first episode
        // is listed.
        click(content(activity), "Breakfast Show")
        awaitUntil { "Breakfast Show: Monday" in texts(content(activity)) }
        return activity
    }

    /** From the start: the drawer's Podcasts, which lists its channels. */
    private fun openPodcasts(): MainActivity {
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        click(activity.findViewById(R.id.lytMenuItems), "Podcasts")
        awaitUntil { "Breakfast Show" in texts(content(activity)) }
        return activity
    }

    private fun content(activity: MainActivity) = activity.findViewById<ViewGroup>(R.id.lytContentFrame)

    /**
     * Throws when no TextView under the view has exactly that text.
     */
    private fun click(view: View, text: String) = find(view, text)!!.performClick()

    /**
     * Searches depth-first. A TextView matches on its whole text, a ViewGroup returns the first
     * match among its children in order, and any other view gives null.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun monday(activity: MainActivity): ViewGroup {
        val rows = activity.findViewById<ViewGroup>(R.id.rvOdItems)
        // Reads only rows already laid out, and first throws when the Monday episode isn't among
        // them.
        return (0 until rows.childCount).map { rows.getChildAt(it) as ViewGroup }.first { "Breakfast Show: Monday" in texts(it) }
    }

    private fun downloadsService(): DownloadService {
        // Robolectric records a started service without running it. Taking the next one also
        // removes it from the queue.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(DownloadService::class.java.name, started.component?.className)
        // Creates the service with the recorded intent and runs one start command with flags 0 and
        // start id 1, so the download actually begins.
        return Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1).get()
    }

    @Test
    fun thePodcastsChannelsListTheirEpisodesWithDateAndDurationAndAnEpisodePlays() {
        val activity = openBreakfastShow()

        // Each episode row reads its title, its date with duration, then its Play and Download
        // buttons.
        assertEquals(
            listOf("Breakfast Show: Monday", "14 Dec 2026 · 1:00", "Play", "Download",
                "Breakfast Show: Friday", "11 Dec 2026 · 1:00", "Play", "Download"),
            texts(activity.findViewById(R.id.rvOdItems))
        )
        click(monday(activity), "Play")
        awaitPlayer { (Player.currentService as? ODItem)?.title == "Breakfast Show: Monday" }
    }

    @Test
    fun anEpisodeDownloadsWithANotificationThenShowsAsDownloadedAndPlaysFromItsFile() {
        val activity = openBreakfastShow()
        click(monday(activity), "Download")
        val service = downloadsService()

        // A download may take longer than the other steps, so this wait allows 20.
        awaitUntil(20) { "Downloaded" in texts(monday(activity)) }
        // single checks that the metadata holds exactly one key, and that key names the file
        // inside the downloads folder.
        val file = File(DownloadManager.downloadsDir(), DownloadManager.getMetadata()!!.keys.single())
        // Equal length with the served audio file means the whole body was written.
        assertEquals(File("stubs/feed-server/data/audio/episode.wav").length(), file.length())
        awaitUntil {
            // The notification is read from the shadow of the service's own NotificationManager.
            shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
                .any { it.extras.getString(Notification.EXTRA_TEXT) == "Download complete" }
        }

        click(monday(activity), "Play")
        awaitPlayer { (Player.currentService as? ODItem)?.title == "Breakfast Show: Monday" }
        // Once the episode is downloaded, playback must come from the local file's URI.
        assertEquals(file.toURI().toString(), (Player.currentService!!.sources.single() as LocalSource).uri.toString())
    }

    @Test
    fun aDownloadedEpisodeShowsOnTheDownloadsPageTheToolbarOpens() {
        val activity = openBreakfastShow()
        click(monday(activity), "Download")
        downloadsService()
        awaitUntil(20) { "Downloaded" in texts(monday(activity)) }

        // Checks that the toolbar's downloads button is visible before clicking it.
        activity.findViewById<View>(R.id.btnDownloads).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        awaitUntil { activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is OnDemandDownloadsFragment }
        // A lambda, so each call looks the list up again from whichever fragment is current.
        val downloads = { activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame)!!.requireView().findViewById<View>(R.id.rvOdItems) }
        awaitUntil { "Downloaded" in texts(downloads()) }
        assertEquals("Breakfast Show: Monday", texts(downloads()).first())
        assertEquals("Downloads", activity.findViewById<TextView>(R.id.txtToolbarTitle).text)
    }

    @Test
    fun aFailedDownloadIsReportedAndLeavesNoFile() {
        val activity = openBreakfastShow()
        // With the server stopped, the download can't fetch its file, which drives the failure
        // path.
        backend.server.stop()
        click(monday(activity), "Download")
        downloadsService()

        awaitUntil(20) { ShadowToast.showedToast("Download failed: Breakfast Show: Monday") }
        // After the failure the row offers Download again.
        awaitUntil { "Download" in texts(monday(activity)) }
        // listFiles may return null, which orEmpty turns into an empty array.
        assertFalse(DownloadManager.downloadsDir()!!.listFiles().orEmpty().any())
    }

    @Test
    fun theOnDemandSearchListsMatchingEpisodes() {
        val activity = openPodcasts()
        // A lower-case query that must still find the Friday episode.
        activity.findViewById<EditText>(R.id.edtOdSearch).setText("friday")
        activity.findViewById<View>(R.id.btnOdSearch).performClick()
        awaitUntil { activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame) is OnDemandSearchResultFragment }
        awaitUntil { texts(activity.findViewById(R.id.rvOdSearch)).isNotEmpty() }

        assertEquals(listOf("Breakfast Show: Friday", "11 Dec 2026 · 1:00", "Play", "Download"), texts(activity.findViewById(R.id.rvOdSearch)))
    }
}
