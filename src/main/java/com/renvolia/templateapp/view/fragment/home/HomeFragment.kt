/*
 * Builds the home page from two sources. The first is a hero carousel from HomeHeroRepo, advanced
 * by a ticker coroutine tied to the view. The second is a column of belts, rebuilt whenever
 * ContentBeltRepo publishes a new feature list. Each belt gets a fresh ContentBeltVM reporting to
 * the host, a header whose visibility comes from that view model, and a horizontal list whose
 * adapter is chosen by feature type; every item selection is routed back through the belt's view
 * model. Belt view models are tracked so that each one is cleared when the belts are rebuilt or
 * the view is destroyed.
 */
package com.renvolia.templateapp.view.fragment.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.home.contentbelt.ContentBeltAdapter
import app.home.webitem.WebItemAdapter
import app.theme.ViewModelInjector
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackPreview
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.home.contentbelt.ContentBeltRepo
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.ContentBeltVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.catchup.ContentBeltCatchupItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.news.ContentBeltNewsItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.schedule.ContentBeltScheduleEpisodeVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.social.ContentBeltSocialItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.station.ContentBeltStationItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.tracks.ContentBeltTrackItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.youtube.ContentBeltYouTubeItemVM
import com.renvolia.templateapp.model.home.hero.HomeHeroRepo
import download.DownloadManager
import hero.HeroCallback
import hero.HeroSlideAdapter
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * The home page: the station's hero slides, a carousel that moves on to the next slide on its timer, over
 * the station's content belts, one per home feature the [ContentBeltRepo] lists, each with its
 * header ("see more" opens the feature's screen) and its first items, which open or play. The belts hand
 * what is chosen up to the host, a [ContentBeltVM.View2].
 */
class HomeFragment : Fragment(R.layout.fragment_home) {

    /**
     * Every belt view model created by showBelts; clearBelts calls onViewCleared on each one and
     * empties the list.
     */
    private val belts = ArrayList<ContentBeltVM>()

    /**
     * When there is a parent fragment only it is checked; the context is used only when there is
     * no parent. The result is null when the one checked is not a View2, and belts then get no
     * view.
     */
    private val listener get() = (parentFragment ?: context) as? ContentBeltVM.View2

    /**
     * One observer instance for the feature list, tied to the view lifecycle below.
     */
    private val beltsObserver = Observer<List<Startup.Station.Feature>> { showBelts(it) }

    private var heroAdapter: HeroSlideAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a current station the page stays empty: no slides, no belts and no observer.
        val stationId = TemplateAppCore.currentStation?.stationId ?: return
        showHeroSlides(view.findViewById(R.id.rvHeroSlides))
        // The repo is reset and initialised for this station on every new view.
        ContentBeltRepo.cleanUp()
        ContentBeltRepo.init(stationId)
        // Observed with the view's lifecycle so observing stops when the view goes; each new list
        // replaces all belts.
        ContentBeltRepo.contentBeltFeatures.observe(viewLifecycleOwner, beltsObserver)
    }

    override fun onDestroyView() {
        heroAdapter?.cleanUp()
        clearBelts()
        super.onDestroyView()
    }

    /** The slides, each in its theme; the host ([HeroCallback]) does what their options ask. */
    private fun showHeroSlides(rv: RecyclerView) {
        // The callback is null when the host is not a HeroCallback; the same parent-then-context
        // rule as for listener applies.
        val adapter = HeroSlideAdapter(viewLifecycleOwner, HomeHeroRepo.getHeroSlides(), (parentFragment ?: context) as? HeroCallback)
        heroAdapter = adapter
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Each swipe settles on one whole slide.
        PagerSnapHelper().attachToRecyclerView(rv)
        rv.adapter = adapter
        // Launched in the view's lifecycle scope, so the ticker loop stops when the view is
        // destroyed; consumeEach then cancels the channel.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.createTickerChannel().consumeEach {
                val current = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Moves on one slide and wraps: with four slides at position 3 it goes to (3+1)%4
                // = 0. When nothing is visible the position is -1, so it goes to slide 0. With one
                // slide or none it does not move.
                if (adapter.itemCount > 1) rv.smoothScrollToPosition((current + 1) % adapter.itemCount)
            }
        }
    }

    private fun clearBelts() {
        belts.forEach { it.onViewCleared() }
        belts.clear()
    }

    private fun showBelts(features: List<Startup.Station.Feature>) {
        // With no view there is nothing to fill, so the list is dropped.
        val lyt = view?.findViewById<LinearLayout>(R.id.lytContentBelts) ?: return
        clearBelts()
        // Old view models are cleared and old belt views removed first, so a new feature list
        // replaces the belts rather than adding to them.
        lyt.removeAllViews()
        features.forEach { feature ->
            val belt = layoutInflater.inflate(R.layout.home_content_belt, lyt, false)
            // Created straight from the factory, not from a store, so only belts and clearBelts
            // keep track of it.
            val vm = ViewModelInjector.factory.create(ContentBeltVM::class.java)
            listener?.let { vm.setView(it) }
            // A feature without its own layout uses the station's home layout.
            vm.init(feature.layout ?: TemplateAppCore.currentStationHomeLayout, feature)
            belts += vm
            belt.findViewById<TextView>(R.id.txtBeltTitle).text = feature.title
            // Header and see-more visibility are read once, when the belt is built; a null value
            // hides them.
            belt.findViewById<View>(R.id.lytBeltHeader).visibility = if (vm.headerVisible.value == true) View.VISIBLE else View.GONE
            belt.findViewById<TextView>(R.id.btnSeeMore).apply {
                setText(R.string.home_see_more)
                visibility = if (vm.seeMoreVisible.value == true) View.VISIBLE else View.GONE
                setOnClickListener { vm.seeMore() }
            }
            belt.findViewById<RecyclerView>(R.id.rvBeltItems).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // A null adapter leaves the belt with its header but no items.
                adapter = itemsAdapterFor(feature, vm)
            }
            lyt.addView(belt)
        }
    }

    /** The belt's cells for its feature's type; a feature with no items to show (contact, advert) has none. */
    private fun itemsAdapterFor(feature: Startup.Station.Feature, belt: ContentBeltVM): RecyclerView.Adapter<*>? {
        // A feature without an id gets no cells of any type, even for the lists below that do not
        // use the id (schedule, catch-up, tracks, stations).
        val id = feature.id ?: return null
        // The belt view model's theme wins; the station's home layout is the fallback.
        val theme = belt.theme ?: TemplateAppCore.currentStationHomeLayout
        return when (feature.type) {
            // On-demand items go to ContentBeltAdapter with the download manager and the player;
            // its item and playback callbacks go straight to the belt.
            Startup.FeatureType.ON_DEMAND -> ContentBeltAdapter(context, viewLifecycleOwner, theme, ODFeedRepo.getODItemsForFeature(id),
                DownloadManager, Player, feature, object : ContentBeltAdapter.ODItemCallback {
                    override fun onODItemSelected(odItem: ODItem) = belt.onODItemSelected(odItem)
                    override fun onPlaybackToggle() = belt.onPlaybackToggle()
                })
            Startup.FeatureType.WEB -> WebItemAdapter(context, viewLifecycleOwner, theme, TemplateAppCore.getCurrentStationWebLinksForFeature(id),
                feature, object : WebItemAdapter.WebItemListener {
                    override fun onWebItemSelected(link: Startup.Station.Link, feature: Startup.Station.Feature) = belt.onWebItemSelected(link, feature)
                })
            Startup.FeatureType.RSS -> HomeBeltItemsAdapter(NewsFeedRepo.getNewsItemsForFeature(id), ContentBeltNewsItemVM::class) { item, vm, cell ->
                vm.init(theme, item)
                vm.setView(object : ContentBeltNewsItemVM.View2 {
                    override fun onNewsItemSelected(newsItem: NewsItem) = belt.onNewsItemSelected(newsItem)
                })
                // The image falls back to the item view model's default resource when the item has
                // no URL.
                cell.show(vm.newsItemVM.title, vm.newsItemVM.time, item.item.imageUrl ?: vm.newsItemVM.defaultImageRes) { vm.onItemSelected() }
            }
            // Both schedule belts ignore the feature id: this one shows ScheduleFeedRepo's
            // coming-up shows, and the catch-up belt below shows its recent episodes.
            Startup.FeatureType.SCHEDULE -> HomeBeltItemsAdapter(ScheduleFeedRepo.getShowsComingUp(), ContentBeltScheduleEpisodeVM::class) { episode, vm, cell ->
                vm.init(theme, episode, feature)
                vm.setView(object : ContentBeltScheduleEpisodeVM.View2 {
                    // The cell is filled by cell.show, so this view's bindData does nothing.
                    override fun bindData(viewLifecycleOwner: androidx.lifecycle.ViewModel) = Unit
                    override fun onItemSelected(episode: Episode) = belt.onScheduleEpisodeSelected(episode)
                })
                cell.show(episode.title, vm.getEpisodeVM().time, episode.squareImage) { vm.onItemSelected() }
            }
            Startup.FeatureType.CATCHUP -> HomeBeltItemsAdapter(ScheduleFeedRepo.getRecentCatchupEpisodes(), ContentBeltCatchupItemVM::class) { episode, vm, cell ->
                vm.init(episode, feature)
                vm.setView(object : ContentBeltCatchupItemVM.View2 {
                    override fun onItemSelected(item: Episode) = belt.onScheduleEpisodeSelected(item)
                })
                cell.show(episode.title, vm.dateTime, episode.squareImage) { vm.onItemSelected() }
            }
            // The feature decides whether the now-playing track is included. Every track view
            // model gets position 0 and no view, and a tap toggles playback through the item's
            // track view model instead of opening the track.
            Startup.FeatureType.TRACK -> HomeBeltItemsAdapter(
                if (feature.excludeNowPlayingOnHomeScreen) TracksFeedRepo.recentlyPlayedList else TracksFeedRepo.recentlyPlayedPlusNowPlayingList,
                ContentBeltTrackItemVM::class
            ) { track, vm, cell ->
                vm.init(theme, track, TrackPreview(track), 0)
                cell.show(track.title, track.artist, track.trackImageUrl) { vm.getTrackItemVM().onPlaybackToggle() }
            }
            Startup.FeatureType.SOCIAL -> HomeBeltItemsAdapter(SocialFeedRepo.getSocialItemsForFeature(id), ContentBeltSocialItemVM::class) { item, vm, cell ->
                vm.init(item)
                vm.setView(object : ContentBeltSocialItemVM.View2 {
                    override fun bindData(viewLifecycleOwner: androidx.lifecycle.ViewModel) = Unit
                    override fun onItemSelected(socialItem: SocialItem) = belt.onSocialItemSelected(socialItem, feature)
                })
                // The title line is vm.title followed directly by vm.time.
                cell.show(vm.title + vm.time, vm.subTitle, item.imageUrl) { vm.onItemSelected() }
            }
            Startup.FeatureType.YOUTUBE -> HomeBeltItemsAdapter(YouTubeFeedRepo.getYouTubeItemsForFeature(id), ContentBeltYouTubeItemVM::class) { item, vm, cell ->
                vm.init(theme, item)
                vm.setView(object : ContentBeltYouTubeItemVM.ContentBeltYouTubeItemView {
                    override fun bindData(vmOwner: androidx.lifecycle.ViewModel) = Unit
                    override fun onItemSelected(youTubeItem: YouTubeItem) = belt.onYouTubeItemSelected(youTubeItem)
                })
                cell.show(item.item.title, vm.youTubeItemVM.date, item.item.imageUrl) { vm.onItemSelected() }
            }
            // Lists the other stations filtered by whether the user is logged in, read once when
            // the belt is built.
            Startup.FeatureType.STATIONS -> HomeBeltItemsAdapter(
                TemplateAppCore.getOtherStationsFilteredByState(LoginRepoDelegate.isLoggedIn()), ContentBeltStationItemVM::class
            ) { station, vm, cell ->
                vm.init(theme, station)
                vm.setView(object : ContentBeltStationItemVM.View2 {
                    override fun bindData(viewLifecycleOwner: androidx.lifecycle.ViewModel) = Unit
                    // Passes no ActivityHandler, so unlike StationListAdapter no shared image goes
                    // with the selection.
                    override fun onStationSelected(station: Startup.Station) = belt.onStationSelected(station, null)
                })
                cell.show(station.name, station.description, station.imageUrl) { vm.selectStation() }
            }
            else -> null
        }
    }
}
