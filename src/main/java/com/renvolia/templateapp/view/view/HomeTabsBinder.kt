/*
 * Binds a ViewPager2 to station features. setFeatures sets a HomeTabsAdapter and registers a
 * Disposable that cleans the adapter up and detaches it. It then links an optional TabLayout
 * through a TabLayoutMediator, gives each tab a view from getHomeTabView, and moves the pager when
 * a tab is selected. The adapter is set before attach because attach needs it to build the tabs.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.framework.mvvvm.setTextColor
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.framework.utils.extensions.getRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.styles.Styles.Style
import disposable.Disposable
import hometabs.HomeTabsAdapter

/**
 * Inflated with a null root, so the view comes back detached for use as a tab's custom view; the
 * layout needs an AimTextView with id txtVwTitle.
 */
fun getHomeTabView(
    context: Context,
    title: String,
    style: Style
): View {
    return LayoutInflater.from(context)
        .inflate(
            /* resource = */ R.layout.news_tab_view,
            /* root = */ null
        ).apply {
            with(findViewById<AimTextView>(R.id.txtVwTitle)) {
                setTextColor(style.scheduleDayOfWeekTextColor)
                text = title
            }
        }
}

fun ViewPager2.setFeatures(
    features: List<Station.Feature>?,
    fragment: Fragment?,
    style: Style,
    tabLayout: TabLayout?,
    disposalRegistrar: DisposalRegistrar?
) {
    if (features == null || fragment == null) {
        return
    }

    // Swiping is on only for two or more features; one or none turns it off.
    isUserInputEnabled = features.size > 1

    enforceSingleScrollDirection(getRecyclerView())

    HomeTabsAdapter(
        fragment = fragment,
        features = features
    ).also { newAdapter ->
        this.adapter = newAdapter
        disposalRegistrar?.acquire(object : Disposable {
            override fun dispose() {
                newAdapter.cleanUp()
                this@setFeatures.adapter = null
            }
        })
    }

    tabLayout?.let { tl ->

        // Tabs get their custom views below, so the mediator leaves them as they are
        TabLayoutMediator(tl, this) { _, _ -> }.attach()

        // This is an inclusive upper bound: three tabs give indices 0 to 2, and zero tabs give the
        // empty range 0..-1.
        val tabCount = tl.tabCount - 1
        for (i in 0..tabCount) {

            tl.getTabAt(i)?.let {

                // Tab i takes the title of feature i; a null title shows as empty text.
                val title = features[i].title ?: ""

                it.customView = getHomeTabView(
                    context = context,
                    title = title,
                    style = style
                )
            }
        }

        tl.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    this@setFeatures.setCurrentItem(tab.position, false)
                }
            }
        })
    }
}
