/*
 * Tests the social screen reached from the drawer. It lists the stub feed's two posts in order,
 * opens a post's link in the browser, and shares a post through an action sheet. openSocial stores
 * consent, launches MainActivity, clicks the Social entry and waits until both rows are laid out.
 * Started intents are read from Robolectric's queue of the activity's launches, and each read
 * removes the intent it returns.
 */
package com.renvolia.templateapp.view.fragment.social

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.actionbottomsheet.ActionBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.awaitUntil
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class SocialFragmentTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() {
        Player.stop()
        backend.stop()
    }

    /** The home with consent given, on the social screen its drawer entry opens, once the posts are listed. */
    private fun openSocial(): Pair<MainActivity, RecyclerView> {
        // commit stores consent synchronously, before the launch reads it.
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        val entries = activity.findViewById<ViewGroup>(R.id.lytMenuItems)
        (0 until entries.childCount).map { entries.getChildAt(it) as TextView }.first { it.text == "Social" }.performClick()
        // childCount counts laid-out rows, and the safe call keeps the wait polling until the list
        // exists.
        awaitUntil { activity.findViewById<RecyclerView>(R.id.rvSocialItems)?.childCount == 2 }
        return activity to activity.findViewById(R.id.rvSocialItems)
    }

    @Test
    fun theSocialScreenListsTheFeedsPostsInOrder() {
        val (activity, list) = openSocial()

        assertEquals("Social", activity.findViewById<TextView>(R.id.txtToolbarTitle).text.toString())
        // Each post reads its station, a short age such as 8h, a More option, then its text or
        // caption.
        assertEquals(
            listOf("Radio One", "8h", "More", "Tune in to the breakfast show!", "Radio One", "22h", "More",
                "Backstage at the harbour gig"),
            texts(list)
        )
        // Only the second post has an image to show.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.imgSocialImage).visibility)
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById<View>(R.id.imgSocialImage).visibility)
    }

    @Test
    fun aPostsLinkOpensInTheBrowser() {
        val (activity, list) = openSocial()
        list.getChildAt(0).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The link is built on the stub server's base address.
        assertEquals("${backend.server.baseUrl()}/one/story/post-1", opened.dataString)
    }

    /** The sheet about a post shares its text and link; a post without text shares its caption. */
    @Test
    fun aPostsActionSheetSharesItsTextOrElseItsCaption() {
        val (activity, list) = openSocial()
        // Opens the row's options sheet, checks that it offers only Share, taps it and returns the
        // intent wrapped in the chooser.
        fun share(row: Int): Intent {
            list.getChildAt(row).findViewById<View>(R.id.btnSocialOptions).performClick()
            awaitUntil { activity.supportFragmentManager.findFragmentByTag("action_sheet")?.view != null }
            val sheet = activity.supportFragmentManager.findFragmentByTag("action_sheet") as ActionBottomSheetFragment
            val actions = sheet.requireView().findViewById<ViewGroup>(R.id.lytActions)
            assertEquals(listOf("Share"), texts(actions))
            actions.getChildAt(0).performClick()
            // The sheet is gone once sharing starts.
            awaitUntil { activity.supportFragmentManager.findFragmentByTag("action_sheet") == null }
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // getParcelableExtra with only a key is deprecated from API 33, hence the suppression.
            @Suppress("DEPRECATION")
            return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        }

        val first = share(0)
        assertEquals(Intent.ACTION_SEND, first.action)
        // The post text, a newline, then the post's link.
        assertEquals("Tune in to the breakfast show!\n${backend.server.baseUrl()}/one/story/post-1",
            first.getStringExtra(Intent.EXTRA_TEXT))
        // The second post has no text, so only its caption is shared, with no link.
        assertEquals("Backstage at the harbour gig", share(1).getStringExtra(Intent.EXTRA_TEXT))
    }
}
