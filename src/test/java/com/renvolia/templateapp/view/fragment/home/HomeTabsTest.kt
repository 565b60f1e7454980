/*
 * Exercises the setFeatures extension on ViewPager2 directly, using the home fragment and station
 * style that launching MainActivity sets up. With a single feature, it checks that the pager
 * refuses swiping. With the station's news, on-demand and video features, it checks for one custom
 * tab per feature, in order, with the style's colour. It also checks that the first page's
 * fragment is created under the home fragment.
 */
package com.renvolia.templateapp.view.fragment.home

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.MainActivity
import com.renvolia.templateapp.view.fragment.news.NewsFragment
import com.renvolia.templateapp.view.view.setFeatures
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitUntil

/** The home tabs: a pager of a station's features, with a tab per feature. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun oneFeatureCannotBeSwipedAndSeveralGetATabEachNamedAfterItsFeatureOverItsScreen() {
        backend.context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).commit()
        val activity = backend.launch(MainActivity::class.java)
        val home = activity.supportFragmentManager.findFragmentById(R.id.lytContentFrame)!!
        val style = TemplateAppCore.currentStationStyle
        val station = TemplateAppCore.currentStation!!
        // getFeatureByType returns a list for each type. The lists are flattened in this order,
        // and the tabs follow that order.
        val features = listOf(Startup.FeatureType.RSS, Startup.FeatureType.ON_DEMAND, Startup.FeatureType.YOUTUBE)
            .flatMap { station.getFeatureByType(it)!! }

        // A lone feature disables user input on the pager, so it cannot be swiped.
        assertFalse(ViewPager2(activity).apply { setFeatures(features.take(1), home, style, null, null) }.isUserInputEnabled)

        val tabs = TabLayout(activity)
        val pager = ViewPager2(activity)
        // The tabs and pager are added to the activity's content, with the pager given the
        // remaining height by its weight. Once attached, the pager can lay out and create its
        // first page.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        pager.setFeatures(features, home, style, tabs, null)
        // Each tab uses a custom view, whose txtVwTitle text view carries the feature's name.
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.txtVwTitle) }
        assertEquals(listOf("News", "Podcasts", "Videos"), titles.map { it.text.toString() })
        // The first tab's title takes the colour parsed from the style's
        // scheduleDayOfWeekTextColor.
        assertEquals(Color.parseColor(style.scheduleDayOfWeekTextColor), titles[0].currentTextColor)
        // the first page is the news feature's own screen
        awaitUntil { home.childFragmentManager.fragments.any { it is NewsFragment } }
    }
}
