/*
 * ViewPager2 adapter with one page per feature, in list order. Each page's fragment is chosen by
 * the feature's type.
 */
package hometabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.fragment.news.NewsFragment
import com.renvolia.templateapp.view.fragment.ondemand.channels.OnDemandChannelsFragment
import com.renvolia.templateapp.view.fragment.youtube.YouTubeFragment

/**
 * The home's tabs: one page per feature, showing the screen MainActivity opens for that feature's
 * type; a type whose screen is not its feature's own content gets an empty page.
 */
class HomeTabsAdapter(
    fragment: Fragment,
    private val features: List<Startup.Station.Feature>
) : FragmentStateAdapter(fragment) {

    /** The pages are the fragment manager's, which removes them with the host fragment. */
    fun cleanUp() {
    }

    /**
     * The features list is fixed for the adapter's life, and the page count follows it.
     */
    override fun getItemCount() = features.size

    /**
     * ViewPager2 may call this again to recreate a page, so each fragment is built only from its
     * feature. Types other than RSS, ON_DEMAND and YOUTUBE get a bare Fragment.
     */
    override fun createFragment(position: Int): Fragment {
        val feature = features[position]
        return when (feature.type) {
            Startup.FeatureType.RSS -> NewsFragment.newInstance(feature.id)
            Startup.FeatureType.ON_DEMAND -> OnDemandChannelsFragment.newInstance(feature)
            Startup.FeatureType.YOUTUBE -> YouTubeFragment.newInstance(feature.id)
            else -> Fragment()
        }
    }
}
