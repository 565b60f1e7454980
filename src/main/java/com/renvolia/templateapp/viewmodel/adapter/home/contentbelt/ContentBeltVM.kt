/*
 * ContentBeltVM holds the state for one content belt and passes every item action from the belt on
 * to its attached view. init stores the feature and layout, shows the see-more control, starts
 * observing login state and works out whether the header shows. Each later login change runs
 * updateHeaderVisibility again, so the STATIONS header follows the set of stations open to that
 * state. Each BeltCallbacks method forwards to the view if one is attached and does nothing
 * otherwise. onViewCleared removes the login observer and disposes the Disposable given through
 * acquire, so init should come first.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.theme.PrimaryColor
import disposable.Disposable
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType.ADVERT_INTERNAL
import com.renvolia.templateapp.core.startup.Startup.FeatureType.SOCIAL_BELT
import com.renvolia.templateapp.core.startup.Startup.FeatureType.STATIONS
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.login.LoginRepoDelegate
import com.renvolia.templateapp.model.socialprofile.SocialProfile
import com.renvolia.templateapp.view.activity.ActivityHandler
import com.renvolia.templateapp.view.view.BeltCallbacks
import contact.Email
import contact.Telephone
import base.BaseViewModel2

class ContentBeltVM(var style: Styles.Style,
                    var strings: Languages.Language.Strings,
                    var primaryColor: PrimaryColor) : BaseViewModel2<ContentBeltVM.View2>(), BeltCallbacks {

    /**
     * Null until init runs; while it is null, seeMore does nothing.
     */
    var feature: Startup.Station.Feature? = null

    /**
     * Set to true in init; the shown code never sets it to false.
     */
    var seeMoreVisible: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Layout type passed to init; null before then.
     */
    var theme: Startup.LayoutType? = null

    var headerVisible: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Keeps the exact LiveData that init observed, so onViewCleared can remove the observer from
     * that same instance.
     */
    private var loginObservable: MutableLiveData<Boolean>? = null
    /**
     * Set by acquire, then disposed and cleared in onViewCleared.
     */
    private var disposable: Disposable? = null

    companion object {
        /**
         * Since && binds tighter than ||, the header shows for any type other than SOCIAL_BELT,
         * ADVERT_INTERNAL and STATIONS. For STATIONS it shows only when the filtered list of other
         * stations is not empty. For example, STATIONS with no other stations gives false, and a
         * null feature gives true. It uses the same rule as init.
         */
        private fun updateHeaderVisibility(vm: ContentBeltVM, loggedIn: Boolean) {
            vm.headerVisible.value = vm.feature?.type != SOCIAL_BELT && vm.feature?.type != ADVERT_INTERNAL && vm.feature?.type != STATIONS || (vm.feature?.type == STATIONS && TemplateAppCore.getOtherStationsFilteredByState(loggedIn).isNotEmpty())
        }
    }

    /**
     * Held in a field so removeObserver gets the same instance that observeForever registered.
     */
    private val loginObserver = Observer<Boolean> { loggedIn -> updateHeaderVisibility(this, loggedIn) }

    /**
     * bindData has an empty default body; every other method must be implemented.
     */
    interface View2 : BaseViewModel2.View {
        fun bindData(vm: ContentBeltVM) {}
        fun seeMore(feature: Startup.Station.Feature)
        fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?)
        fun onScheduleEpisodeSelected(item: Episode)
        fun onPlaybackToggle()
        fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
        fun showInExternalBrowser(url: String)
        fun onSocialProfileSelected(socialProfile: SocialProfile)
        fun onSocialItemSelected(socialItem: SocialItem, feature: Startup.Station.Feature)
        fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
        fun onODItemSelected(odItem: ODItem)
        fun onNewsItemSelected(item: NewsItem)
        fun onWebItemSelected(link: Startup.Station.Link, feature: Startup.Station.Feature)
        fun onYouTubeItemSelected(youTubeItem: YouTubeItem)
        fun shareTrack(track: TrackType)
        fun email(email: Email)
        fun call(telephone: Telephone)
        fun text(telephone: Telephone)
    }

    /**
     * observeForever is not tied to a lifecycle, so the observer stays registered until
     * onViewCleared removes it.
     */
    fun init(layout: Startup.LayoutType, feature: Startup.Station.Feature) {
        this.feature = feature
        this.theme = layout
        seeMoreVisible.value = true
        loginObservable = LoginRepoDelegate.loggedInObs.apply { observeForever(loginObserver) }
        // Works out visibility straight away from the current login state, with the same rule as
        // updateHeaderVisibility.
        headerVisible.value = feature.type != SOCIAL_BELT && feature.type != ADVERT_INTERNAL && feature.type != STATIONS || (feature.type == STATIONS && TemplateAppCore.getOtherStationsFilteredByState(LoginRepoDelegate.isLoggedIn()).isNotEmpty())
    }

    /**
     * Does nothing if init has not run or no view is attached.
     */
    fun seeMore() { feature?.let { view?.seeMore(it) } }

    /**
     * This and the callbacks below only forward to the view; with no view attached, the event is
     * dropped.
     */
    override fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?) { view?.onStationSelected(station, activityHandler) }

    override fun onScheduleEpisodeSelected(item: Episode) { view?.onScheduleEpisodeSelected(item) }

    override fun onPlaybackToggle() { view?.onPlaybackToggle() }

    override fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>) { view?.displayBottomActionSheet(metadata, actions) }

    override fun showInExternalBrowser(url: String) { view?.showInExternalBrowser(url) }

    override fun onSocialProfileSelected(socialProfile: SocialProfile) { view?.onSocialProfileSelected(socialProfile) }

    override fun onSocialItemSelected(socialItem: SocialItem, feature: Startup.Station.Feature) { view?.onSocialItemSelected(socialItem, feature) }

    override fun shareTrack(track: TrackType) { view?.shareTrack(track) }

    override fun email(email: Email) { view?.email(email) }

    override fun call(telephone: Telephone) { view?.call(telephone) }

    override fun text(telephone: Telephone) { view?.text(telephone) }

    override fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) { view?.onODChannelSelected(channel, feature) }

    override fun onODItemSelected(odItem: ODItem) { view?.onODItemSelected(odItem) }

    override fun onNewsItemSelected(item: NewsItem) { view?.onNewsItemSelected(item) }

    override fun onWebItemSelected(link: Startup.Station.Link, feature: Startup.Station.Feature) { view?.onWebItemSelected(link, feature) }

    override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) { view?.onYouTubeItemSelected(youTubeItem) }

    /**
     * Replaces the stored reference with the one given.
     */
    override fun acquire(disposer: Disposable) { disposable = disposer }

    /**
     * Removes the observer before disposing, so a late login change does not update this cleared
     * model; disposable is then nulled so it is not disposed twice.
     */
    override fun onViewCleared() {
        super.onViewCleared()
        loginObservable?.removeObserver(loginObserver)
        disposable?.dispose()
        disposable = null
    }
}
