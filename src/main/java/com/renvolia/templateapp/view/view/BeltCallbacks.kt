/*
 * Declares, in one interface, every action a home belt's items can raise, so one host handles
 * stations, episodes, playback, action sheets, contact actions, on-demand, news, web and video
 * picks. As a disposable acquirer, it also takes the disposables the items' bindings create.
 */
package com.renvolia.templateapp.view.view

import actionsheet.ActionSheetAction
import actionsheet.ActionSheetMetadata
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.model.socialprofile.SocialProfile
import com.renvolia.templateapp.view.activity.ActivityHandler
import contact.Email
import contact.Telephone
import disposable.DisposableAcquirer

/**
 * What the items of a home content belt hand up to their belt: selections, playback, actions.
 */
interface BeltCallbacks : DisposableAcquirer {
    fun onStationSelected(station: Startup.Station, activityHandler: ActivityHandler?)
    fun onScheduleEpisodeSelected(item: Episode)
    fun onPlaybackToggle()
    fun displayBottomActionSheet(metadata: ActionSheetMetadata, actions: List<ActionSheetAction>)
    fun showInExternalBrowser(url: String)
    fun onSocialProfileSelected(socialProfile: SocialProfile)
    /**
     * Social and web picks carry the feature they came from, and on-demand channel picks carry
     * both feed and feature, so the host can open them in context.
     */
    fun onSocialItemSelected(socialItem: SocialItem, feature: Startup.Station.Feature)
    fun shareTrack(track: TrackType)
    fun email(email: Email)
    fun call(telephone: Telephone)
    fun text(telephone: Telephone)
    fun onODChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    fun onODItemSelected(odItem: ODItem)
    fun onNewsItemSelected(item: NewsItem)
    fun onWebItemSelected(link: Startup.Station.Link, feature: Startup.Station.Feature)
    fun onYouTubeItemSelected(youTubeItem: YouTubeItem)
}
